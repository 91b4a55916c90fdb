/*
 * Sets the placeholder text of EditText and TextView widgets at a chosen size by wrapping the hint
 * in a size span, and empties EditText content.
 */
package com.belvilor.smartpark.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 提供给输入框和文本控件的通用操作类
 */
public class HintUtils {

    /**
     * 设置EditText的占位符大小
     *
     * @param view EditText实例
     * @param hint [hint]占位字符串
     * @param res  [res]占位字符大小，单位dp
     */
    public static void setHintWithSize(EditText view, String hint, @androidx.annotation.Dimension int res) {
        // An empty or null hint is ignored, leaving the widget's current hint as it was.
        if (!TextUtils.isEmpty(hint)) {
            SpannableString spannableString = new SpannableString(hint);
            // The true flag makes the size dip-based, so res is scaled by screen density; the span
            // covers the whole hint.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(res, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The spannable is wrapped in an immutable SpannedString before it is set as the hint.
            view.setHint(new SpannedString(spannableString));
        }
    }

    /**
     * 设置TextView的占位符大小
     *
     * @param view TextView实例
     * @param hint [hint]占位字符串
     * @param res  [res]占位字符大小，单位dp
     */
    public static void setHintWithSize(TextView view, String hint, @androidx.annotation.Dimension int res) {
        // Same steps as the EditText overload, for any TextView.
        if (!TextUtils.isEmpty(hint)) {
            SpannableString spannableString = new SpannableString(hint);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(res, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setHint(new SpannedString(spannableString));
        }
    }

    /**
     * 清空EditText的内容
     *
     * @param editText EditText实例
     */
    public static void clearText(EditText editText) {
        // A null EditText is ignored.
        if (editText != null) {
            editText.setText("");
        }
    }

}
