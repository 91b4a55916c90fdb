package com.belvilor.smartpark.view.dialog;

import android.app.Dialog;

/**
 * 对话框按钮事件
 */
public interface DialogActionListener {

    /**
     * 点击确定
     */
    void onConfirm(Dialog dialog);

    /**
     * 点击取消或返回键取消
     */
    void onCancel(Dialog dialog);
}
