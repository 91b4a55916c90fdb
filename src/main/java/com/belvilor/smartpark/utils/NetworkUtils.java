/*
 * Gathers stateless static helpers: network and Wi-Fi lookups, local IPv4 discovery, MD5 and SHA-1
 * hex digests, file size, Pinyin name comparators for cameras and device-tree groups, day checks
 * and splitting of a time span into per-day ranges, percent clamping, XML-style escaping and
 * unescaping, and reflection helpers that create, cast and inspect generic types. Most methods
 * stand alone; splitByDay relies on isSameDay, createInstance hands its object to castTo, and
 * isNetworkConnected builds on getNetworkInfo.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;
import lib.sdk.common.util.tree.GroupDeviceEntry;

import app.camera.Camera;
import app.camera.Group;

import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {

    private static final int SUFFIX_LENGTH = 9;
    private static final String ANY_ADDRESS = "0.0.0.0";

    /**
     * 获取网络连接信息
     *
     * @return
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // A null context gives null instead of throwing, which isNetworkConnected turns into
        // false.
        if (null == context) {
            return null;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        return cm.getActiveNetworkInfo();
    }

    public static WifiInfo getWifiInfo(Context context) {
        if (null == context) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    /**
     * MD5加密
     *
     * @param s 加密串
     * @return 加密后串
     */
    public static String md5Hex(String s) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // Hashes the UTF-8 bytes of s, so the same text gives the same digest whatever the
            // platform charset.
            md.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] m = md.digest();
        StringBuffer res = new StringBuffer("");
        int t;
        for (int i = 0; i < m.length; i++) {
            // Java bytes are signed: adding 256 maps -1 to 255, printed as ff, and values under 16
            // get a leading 0, so 10 becomes 0a and the 16-byte digest becomes 32 hex characters.
            t = m[i];
            if (t < 0)
                t += 256;
            if (t < 16)
                res.append("0");
            res.append(Integer.toHexString(t));
        }
        return res.toString();
    }

    /**
     * 判断wifi是否链接中
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // True only when the active network is of Wi-Fi type; no active network counts as not
        // connected.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取局域网IPv4地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        String ip = null;

        try {
            // 遍历网络接口
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    ip == null && en.hasMoreElements(); ) {
                // 遍历接口下的IP地址
                for (Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    // The outer loop's ip == null test and this inner break stop at the first
                    // address, in enumeration order, that is neither IPv6 nor 127.0.0.1.
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // 过滤ipv6以及回送地址
                    if (!(inetAddress instanceof Inet6Address) && !"127.0.0.1".equals(inetAddress.getHostAddress())) {
                        ip = inetAddress.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.exception(ex);
        }

        // Null when no such address exists or interface enumeration throws SocketException.
        return ip;
    }

    /**
     * 获取字节数
     *
     * @param filePath
     * @return
     */
    public static long getFileSize(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        // A directory reports 0, and a missing file also gives 0 because File.length returns 0 for
        // it.
        if (file.isDirectory())
            return 0;

        return file.length();
    }

    /**
     * 设置默认值
     *
     * @param s 源字符串
     * @return
     */
    public static String defaultIfEmpty(String s) {
        if (StringUtils.isEmpty(s)) {
            // An empty input is replaced by the app's R.string.empty text.
            return MyApplication.getInstance().getString(R.string.empty);
        }
        return s;
    }

    /**
     * 按照中文排序
     *
     * @return
     */
    public static Comparator<GroupDeviceEntry<Group, Camera, String>> pairNameComparator() {
        return new Comparator<GroupDeviceEntry<Group, Camera, String>>() {
            @Override
            public int compare(GroupDeviceEntry<Group, Camera, String> cameraStringPair,
                               GroupDeviceEntry<Group, Camera, String> cameraStringPair2) {
                Object group1 = cameraStringPair.getNode();
                Object group2 = cameraStringPair2.getNode();

                // Entries whose nodes are not both Group compare as equal, so a stable sort such
                // as List.sort keeps their relative order.
                if (group1 instanceof Group && group2 instanceof Group) {
                    return PinyinCollator.getInstance().compare(((Group) group1).getName(), ((Group) group2).getName());
                }
                return 0;
            }
        };
    }

    /**
     * 按照中文排序
     *
     * @return
     */
    public static Comparator<Camera> nameComparator() {
        return new Comparator<Camera>() {
            @Override
            public int compare(Camera camera1, Camera camera2) {
                // Camera names are compared with the shared PinyinCollator instance, the same
                // collator the group comparator uses.
                return PinyinCollator.getInstance().compare(camera1.getName(), camera2.getName());
            }
        };
    }

    /**
     * 判断两个日期是否在同一天
     *
     * @param d1 日期
     * @param d2 日期
     * @return 在同一天返回true，否则返回false
     */
    public static boolean isSameDay(Date d1, Date d2) {
        // Both dates are read through one Calendar in the default time zone, so two times on the
        // same local calendar date match whatever their hours.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);

        //年
        int year1 = cal1.get(Calendar.YEAR);
        //月
        int month1 = cal1.get(Calendar.MONTH);
        //日
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);

        // The calendar is reused for d2 only after d1's year, month and day have been read out.
        cal1.setTime(d2);
        int year2 = cal1.get(Calendar.YEAR);
        int month2 = cal1.get(Calendar.MONTH);
        int day2 = cal1.get(Calendar.DAY_OF_MONTH);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    /**
     * 计算百分比，结果以整型展示
     *
     * @param numerator   分子
     * @param denominator 分母
     * @return 百分比
     */
    public static int percent(long numerator, long denominator) {
        // Integer division truncates: 1 of 3 gives 33, 150 of 100 gives 150 and is clamped to 100,
        // -5 of 100 is clamped to 0; a zero denominator throws ArithmeticException.
        int percent = (int) (numerator * 100L / denominator);
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    /**
     * 统计集合中总成员个数
     *
     * @param collection collection
     * @return
     */
    public static int countOf(Collection<?> collection) {
        if (null == collection) {
            return 0;
        }
        // A null collection counts as 0 members.
        return collection.size();
    }

    public static String concatAll(String... args) {
        StringBuilder sb = new StringBuilder();

        if (null != args && args.length > 0) {
            for (String arg : args) {
                // StringBuilder appends a null element as the text null; a null or empty array
                // yields an empty string.
                sb.append(arg);
            }
        }

        return sb.toString();
    }

    /**
     * 转义XML命令中的特殊字符
     *
     * @param msg msg
     * @return
     */
    public static String escapeXml(Object msg) {
        String s = (null == msg) ? "" : msg.toString();

        // & is replaced first, because otherwise the & in each entity added afterwards would
        // itself become &amp;. A null msg becomes an empty string.
        return s.replaceAll("[&]", "&amp;")
                .replaceAll("[<]", "&lt;")
                .replaceAll("[>]", "&gt;")
                .replaceAll("[']", "&apos;")
                .replaceAll("[\"]", "&quot;")
                .replaceAll("[(]", "&#40;")
                .replaceAll("[)]", "&#41;")
                .replaceAll("[%]", "&#37;")
                .replaceAll("[+]", "&#43;")
                .replaceAll("[-]", "&#45;");
    }

    /**
     * 反转义一些特殊字符
     *
     * @param s
     * @return
     */
    public static String unescapeXml(String s) {
        if (StringUtils.isEmpty(s)) {
            return "";
        }

        // &amp; is restored last, so &amp;lt; becomes the literal text &lt; rather than <. None of
        // these patterns holds a regex metacharacter, so replaceAll matches them literally.
        return s.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&apos;", "'")
                .replaceAll("&quot;", "\"")
                .replaceAll("&#40;", "(")
                .replaceAll("&#41;", ")")
                .replaceAll("&#37;", "%")
                .replaceAll("&#43;", "+")
                .replaceAll("&#45;", "-")
                .replaceAll("&amp;", "&");
    }

    /**
     * 创建class实例
     *
     * @param classRef 类全路径名称
     * @param baseType 类型
     * @param <T>
     * @return
     */
    public static <T> T createInstance(String classRef, Class<T> baseType) {
        try {
            // The class needs a public no-argument constructor; any failure, including a missing
            // class, is logged and gives null, and an object that is not a baseType also gives
            // null through castTo.
            Object instance = Class.forName(classRef).newInstance();
            return castTo(baseType, instance);
        } catch (Exception ex) {
            Logger.exception(ex);
            return null;
        }
    }

    /**
     * 创建T的实例
     *
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T newInstance2(Class<T> type) {
        T t = null;
        try {
            // Instantiation and access failures are logged and give null; other exceptions thrown
            // by the constructor propagate to the caller.
            t = type.newInstance();
        } catch (InstantiationException e) {
            Logger.exception(e);
        } catch (java.lang.IllegalAccessException e) {
            Logger.exception(e);
        }
        return t;
    }

    /**
     * 类型强转
     *
     * @param type
     * @param obj
     * @param <T>
     * @return
     */
    public static <T> T castTo(final Class<T> type, final Object obj) {
        // A null type or object logs an error and returns null.
        if (null == obj || null == type) {
            Logger.error("getBody error param is null");
            return null;
        }
        T t = null;
        // An object that is not an instance of type yields null instead of an exception, so
        // callers must check the result.
        if (type.isInstance(obj)) {
            try {
                t = type.cast(obj);
            } catch (ClassCastException e) {
                Logger.exception(e);
            }
        }
        return t;
    }

    /**
     * 获取泛型T的class类型
     *
     * @param cls
     * @param index
     * @return
     */
    public static <T> Class<T> getTypeArgument(final Class cls, final int index) {
        Class<T> type = null;
        // Walks up the superclass chain to the first parameterized generic superclass; for class A
        // extends Base<String, Integer>, index 1 gives Integer.
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type[] p = ((ParameterizedType) t).getActualTypeArguments();
                // An out-of-range index ends the search with null instead of trying further
                // ancestors.
                if (p == null || index < 0 || index >= p.length) {
                    break;
                }
                type = (Class) p[index];
                break;
            }
        }
        return type;
    }

    /**
     * sha加密
     *
     * @param data 数据
     * @return 加密后串行
     */
    public static String sha1Hex(byte[] data) {
        // Null or empty input returns an empty string, not the digest of zero bytes.
        if (null == data || data.length == 0) {
            return "";
        }

        try {
            // SHA is the JCA name for SHA-1, whose 20-byte digest becomes 40 lowercase hex
            // characters.
            MessageDigest sha = MessageDigest.getInstance("SHA");
            sha.update(data);
            byte[] messageDigest = sha.digest();
            StringBuilder sb = new StringBuilder(messageDigest.length << 1);
            for (int i = 0; i < messageDigest.length; i++) {
                // The high nibble is masked after the shift so the sign bits of a negative byte
                // cannot leak in; Character.forDigit yields lowercase letters.
                sb.append(Character.forDigit((messageDigest[i] >> 4) & 0x0F, 16));
                sb.append(Character.forDigit(messageDigest[i] & 0x0F, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.exception(e);
            return "";
        }
    }

    /**
     * list逆序
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> List<T> reverseList(List<T> list) {
        // Always returns a new list and leaves the input untouched; null input gives an empty
        // list.
        List<T> resultList = new ArrayList<>();
        if (null == list || list.isEmpty()) {
            return resultList;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            resultList.add(list.get(i));
        }
        return resultList;
    }

    /**
     * 按天分割日期
     *
     * @param start 开始日期
     * @param end   结束日期
     * @return 日期段集合
     */
    public static List<Map<String, String>> splitByDay(final Date start, final Date end) {
        List<Map<String, String>> dateRangeList = new ArrayList<>();

        // 同一天
        if (NetworkUtils.isSameDay(start, end)) {
            // A same-day span is returned as one range, even when start is later than end.
            Map<String, String> dateRangeMap = new HashMap<>();
            dateRangeMap.put("start", DateUtils.format(start, "yyyy-MM-dd HH:mm:ss"));
            dateRangeMap.put("end", DateUtils.format(end, "yyyy-MM-dd HH:mm:ss"));
            dateRangeList.add(dateRangeMap);
        } else {
            // When start falls on a later day than end, the loop below never runs and the list
            // stays empty.
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);

            // 分割日期
            while (cal.getTime().getTime() < end.getTime()) {
                // Example: start Monday 22:00, end Wednesday 03:00 give Monday 22:00–23:59:59,
                // Tuesday 00:00:00–23:59:59 and Wednesday 00:00:00–03:00:00.
                Map<String, String> dateRangeMap = new HashMap<>();

                dateRangeMap.put("start", DateUtils.format(cal.getTime(), "yyyy-MM-dd HH:mm:ss"));

                // 与结束时间在同一天
                if (NetworkUtils.isSameDay(cal.getTime(), end)) {
                    // Jumping to end means the day increment below pushes the calendar past end,
                    // which ends the loop.
                    cal.setTime(end);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                    cal.set(Calendar.SECOND, 59);
                }

                dateRangeMap.put("end", DateUtils.format(cal.getTime(), "yyyy-MM-dd HH:mm:ss"));
                dateRangeList.add(dateRangeMap);

                // The Calendar is lenient by default, so day 31 plus one rolls over into the next
                // month.
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);

                // 切换到次日0点
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            }
        }

        return dateRangeList;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // True only when an active network exists and reports itself connected; a null context
        // gives false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    public static int parseIntSuffix(String s, int defVale) {
        if (StringUtils.isEmpty(s)) {
            return defVale;
        }

        // Only the last 9 characters are parsed, since any 9-digit number fits in an int;
        // ABC1234567890 becomes 234567890.
        if (SUFFIX_LENGTH < s.length()) {
            s = s.substring(s.length() - SUFFIX_LENGTH);
        }

        int value = defVale;
        try {
            // Text that is still not numeric, such as letters inside the suffix, is logged and
            // defVale is kept.
            value = Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            Logger.exception(ex);
        }

        return value;
    }

    public static List<Map<String, String>> dateRangeList(Date start, Date end)
    {
        // Unlike splitByDay, puts start and end into one range with no day splitting or ordering
        // check.
        List<Map<String, String>> dateRangeList = new ArrayList<>();
        Map<String, String> dateRangeMap = new HashMap<>();
        dateRangeMap.put("start", DateUtils.format(start, "yyyy-MM-dd HH:mm:ss"));
        dateRangeMap.put("end", DateUtils.format(end, "yyyy-MM-dd HH:mm:ss"));
        dateRangeList.add(dateRangeMap);

        return dateRangeList;
    }

}
