package com.belvilor.smartpark.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与换算工具
 */
public final class DateUtils2 {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 可解析的日期文字格式 */
    private static final String[] PARSE_PATTERNS = {TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss"};

    private DateUtils2() {
    }

    public static String format(Date date, String pattern) {
        if (null == date) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatText(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * 按样式格式化日期文字：1 年(yyyy)，5 月-日(MM-dd)，6 年-月-日(yyyy-MM-dd)，其它为完整时间。
     * 无法解析时原样返回
     */
    public static String format(String dateText, int style) {
        Date date = parse(dateText);
        if (null == date) {
            return dateText;
        }
        switch (style) {
            case 1:
                return format(date, "yyyy");
            case 5:
                return format(date, "MM-dd");
            case 6:
                return format(date, "yyyy-MM-dd");
            default:
                return format(date, TIME_PATTERN);
        }
    }

    /**
     * 转换日期文字的格式，无法解析时原样返回
     */
    public static String reformat(String text, String fromPattern, String toPattern) {
        if (null == text) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text);
            return format(date, toPattern);
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * 日期文字转毫秒时间，无法解析时返回0
     */
    public static long parseMillis(String text) {
        Date date = parse(text);
        return null == date ? 0 : date.getTime();
    }

    /**
     * 指定日期(月份从0开始)当天0点的毫秒时间
     *
     * @param calendar 用于计算的日历，为null时新建
     */
    public static long getDayMillis(Calendar calendar, int year, int month, int day) {
        Calendar cal = null == calendar ? Calendar.getInstance() : calendar;
        cal.clear();
        cal.set(year, month, day, 0, 0, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 指定日期(月份从0开始)当天0点的秒时间
     */
    public static long toSeconds(Calendar calendar, int year, int month, int day) {
        return getDayMillis(calendar, year, month, day) / 1000;
    }

    /**
     * 是否为今天(月份从0开始)
     */
    public static boolean isToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH);
    }

    private static Date parse(String text) {
        if (null == text) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }
}
