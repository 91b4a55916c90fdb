package com.belvilor.smartpark.base;

/**
 * activity跳转后的结果回调
 */
public interface ResultCallback {
    /**
     * 回调结果
     *
     * @param resultCode 结果码
     * @param object 结果对象
     */
    void onResult(int resultCode, Object object) ;
}
