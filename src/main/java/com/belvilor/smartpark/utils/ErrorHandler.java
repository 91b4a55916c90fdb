/*
 * Both entry points end in handleError, which picks one of two outputs per failure, never both.
 */
package com.belvilor.smartpark.utils;

import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;

import sdk.cloud.net.util.StringUtils;

/**
 * 请求失败的统一处理：有服务器消息时显示消息，否则按错误码提示
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handleError(int errorCode, Object data) {
        // A null data, a non-String object or an empty string all fall through to the errorCode
        // dialog.
        if (data instanceof String && !StringUtils.isEmpty((String) data)) {
            ToastUtils.showText(AppContextProvider.getInstance().getContext(), (String) data);
        } else {
            ErrorDialogManager.getInstance().showError(errorCode);
        }
    }

    public static void handle(int errorCode, Object data) {
        handleError(errorCode, data);
    }
}
