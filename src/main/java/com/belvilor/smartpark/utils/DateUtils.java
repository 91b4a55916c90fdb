package com.belvilor.smartpark.utils;

import android.content.Context;

import com.belvilor.smartpark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public final class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        if (null == date) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 今天的日期，格式yyyy-MM-dd
     */
    public static String getToday() {
        return format(new Date(), DAY_PATTERN);
    }

    /**
     * 按格式解析日期，失败时返回null
     */
    public static Date parse(String pattern, String text) {
        if (null == text) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按格式解析为毫秒时间，失败时返回0
     */
    public static long toMillis(String text, String pattern) {
        Date date = parse(pattern, text);
        return null == date ? 0 : date.getTime();
    }

    /**
     * 比较两个日期：前者早返回-1，相同返回0，前者晚返回1；null视为最早
     */
    public static int compare(Date first, Date second) {
        long a = null == first ? Long.MIN_VALUE : first.getTime();
        long b = null == second ? Long.MIN_VALUE : second.getTime();
        return Long.compare(a, b);
    }

    /**
     * 星期名称，1为星期一，7为星期日；其它值返回空串
     */
    public static String getWeekName(Context context, Integer dayOfWeek) {
        String[] names = context.getResources().getStringArray(R.array.week_names);
        if (null == dayOfWeek || dayOfWeek < 1 || dayOfWeek > names.length) {
            return "";
        }
        return names[dayOfWeek - 1];
    }

    /**
     * 消息时间文字
     */
    public static String formatTime(long timeMillis) {
        return format(new Date(timeMillis), "yyyy-MM-dd HH:mm");
    }
}
