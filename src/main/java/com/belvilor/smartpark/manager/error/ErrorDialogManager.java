/*
 * Turns an error code into a toast shown on the application context given to init. getErrorMessage
 * maps 0 to no message, the timeout code 520 to its own string, a value that is a string resource
 * id to that string, and anything else to a common template filled with the code.
 * showFunctionError logs the pair and shows the text unless it is empty. showError and setTheme
 * both show the error with function id 0.
 */
package com.belvilor.smartpark.manager.error;

import android.content.Context;
import android.content.res.Resources;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.ToastUtils;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

/**
 * 统一的错误提示：错误码或字符串资源转为提示文字并显示
 */
public class ErrorDialogManager {

    /** 请求超时 */
    private static final int ERROR_TIME_OUT = 520;

    private static final ErrorDialogManager INSTANCE = new ErrorDialogManager();

    private Context context;

    public static ErrorDialogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showError(int errorCode) {
        showFunctionError(0, errorCode);
    }

    /**
     * 显示功能模块的错误提示
     *
     * @param functionId 功能ID
     * @param errorCode 错误码或字符串资源ID
     */
    public void showFunctionError(int functionId, int errorCode) {
        Logger.info("functionId: ", Integer.toString(functionId), " | errorCode: " + errorCode);
        String message = getErrorMessage(functionId, errorCode);
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showText(context, message);
        }
    }

    /**
     * 调用方传入的是请求返回的错误状态，按错误显示
     */
    public void setTheme(int errorCode) {
        showError(errorCode);
    }

    /**
     * 错误提示文字。0表示成功，无提示；字符串资源ID取其文字；其它错误码为通用提示带错误码
     */
    public String getErrorMessage(int functionId, int errorCode) {
        if (0 == errorCode) {
            return null;
        }
        if (ERROR_TIME_OUT == errorCode) {
            return context.getString(R.string.error_520_time_out);
        }
        // The code is probed as a resource id: if it resolves to a string resource, that text is
        // shown, so callers may pass R.string ids directly.
        if (isStringRes(errorCode)) {
            return context.getString(errorCode);
        }
        return context.getString(R.string.error_tip_common, errorCode);
    }

    private boolean isStringRes(int resId) {
        try {
            return "string".equals(context.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
