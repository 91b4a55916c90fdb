package com.belvilor.smartpark.base;

import android.content.Context;

/**
 * 可初始化的接口定义
 */
public interface Initializable {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 启动
     */
    void setUp();
}
