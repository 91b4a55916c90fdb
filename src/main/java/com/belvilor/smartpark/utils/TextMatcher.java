/*
 * Matches a filter against three forms of the text: the lowercased original, the full pinyin and
 * the pinyin initials, with both pinyin forms produced through PinyinCollator. A null or blank
 * filter matches nothing.
 */
package com.belvilor.smartpark.utils;

import java.util.Locale;

/**
 * 文字匹配：原文、全拼或拼音首字母中含有（或整体等于）过滤词即为匹配，不区分大小写
 */
public class TextMatcher {

    /**
     * @param filter    过滤词
     * @param text      待匹配的文字
     * @param wholeText true时须整体相等，false时包含即可
     */
    public boolean match(String filter, String text, boolean wholeText) {
        if (null == filter || null == text) {
            return false;
        }
        String key = filter.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return false;
        }
        String plain = text.toLowerCase(Locale.ROOT);
        String pinyin = PinyinCollator.getInstance().toPinyin(text);
        // Initials are taken one character at a time: for the characters read bei and jing, the
        // initials are "bj" and the full pinyin is "beijing", so either filter matches.
        String initials = initialsOf(text);
        if (wholeText) {
            return key.equals(plain) || key.equals(pinyin) || key.equals(initials);
        }
        return plain.contains(key) || pinyin.contains(key) || initials.contains(key);
    }

    private String initialsOf(String text) {
        StringBuilder initials = new StringBuilder();
        for (char c : text.toCharArray()) {
            String pinyin = PinyinCollator.getInstance().toPinyin(String.valueOf(c));
            if (!pinyin.isEmpty()) {
                // A non-Chinese character converts to itself, so its lowercase form becomes its
                // own initial.
                initials.append(Character.toLowerCase(pinyin.charAt(0)));
            }
        }
        return initials.toString();
    }
}
