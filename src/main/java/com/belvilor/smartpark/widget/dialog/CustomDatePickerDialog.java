/*
 * A subclass of the platform DatePickerDialog that passes its theme, listener and start date
 * straight through and adds no behavior.
 */
package com.belvilor.smartpark.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框（日期查询用）
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * @param month 从0开始的月份，同 Calendar
     */
    public CustomDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                                  int year, int month, int dayOfMonth) {
        // month is zero-based, so 0 is January.
        super(context, theme, listener, year, month, dayOfMonth);
    }
}
