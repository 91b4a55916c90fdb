/*
 * Formats, parses and converts dates, creating a new SimpleDateFormat in the default locale on
 * each call so no formatter is shared. The public parse takes one explicit pattern. The private
 * one-argument parse tries PARSE_PATTERNS in order with strict parsing and backs format(String,
 * int) and parseMillis. Failures do not throw: parsing yields null, millisecond conversions yield
 * 0, and reformatting returns the input unchanged. The day helpers take zero-based months, as
 * Calendar does.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;

import com.belvilor.smartpark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析与换算工具
 */
public final class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 可解析的日期文字格式 */
    private static final String[] PARSE_PATTERNS = {TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss"};

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        // A null date formats to an empty string instead of throwing.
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
            // Unlike the private parse, this one keeps SimpleDateFormat's default lenient mode, so
            // out-of-range fields such as month 13 roll over instead of failing.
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
        // Null maps to Long.MIN_VALUE, so it sorts before any real date, and two nulls compare
        // equal.
        long a = null == first ? Long.MIN_VALUE : first.getTime();
        long b = null == second ? Long.MIN_VALUE : second.getTime();
        return Long.compare(a, b);
    }

    /**
     * 星期名称，1为星期一，7为星期日；其它值返回空串
     */
    public static String getWeekName(Context context, Integer dayOfWeek) {
        String[] names = context.getResources().getStringArray(R.array.week_names);
        // Null, zero, negative values and values past the array length all return an empty string.
        if (null == dayOfWeek || dayOfWeek < 1 || dayOfWeek > names.length) {
            return "";
        }
        // Converts to a zero-based index, so 1 reads names[0].
        return names[dayOfWeek - 1];
    }

    /**
     * 消息时间文字
     */
    public static String formatTime(long timeMillis) {
        return format(new Date(timeMillis), "yyyy-MM-dd HH:mm");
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
        // Any style other than 1, 5 or 6 gives the full seconds form, so text that matched the
        // minutes-only pattern comes back with ":00" appended.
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
        Date date = parse(fromPattern, text);
        return null == date ? text : format(date, toPattern);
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
        // clear() resets every field of a reused calendar, including milliseconds, which set()
        // would leave untouched; a calendar passed in is modified in place.
        cal.clear();
        // The month is zero-based here: 0 means January.
        cal.set(year, month, day, 0, 0, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 指定日期(月份从0开始)当天0点的秒时间
     */
    public static long toSeconds(Calendar calendar, int year, int month, int day) {
        // Integer division by 1000 loses nothing, because clear() already zeroed the milliseconds.
        return getDayMillis(calendar, year, month, day) / 1000;
    }

    /**
     * 是否为今天(月份从0开始)
     */
    public static boolean isToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so callers pass 0 for January here as well.
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH);
    }

    private static Date parse(String text) {
        if (null == text) {
            return null;
        }
        // The order matters because parse ignores trailing text. If "yyyy-MM-dd" came first, it
        // would accept a full date-time string and silently drop the time.
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                // Strict parsing rejects out-of-range fields, so month 13 fails this pattern
                // instead of rolling over.
                format.setLenient(false);
                // Returns on the first pattern that parses; a ParseException moves on to the next
                // pattern.
                return format.parse(text);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }
}
