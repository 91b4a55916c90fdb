package com.belvilor.smartpark.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按中文拼音顺序比较字符串，null排在最前
 */
public class PinyinCollator implements Comparator<String> {

    private static final PinyinCollator INSTANCE = new PinyinCollator();

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static PinyinCollator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(String first, String second) {
        if (null == first || null == second) {
            return null == first ? (null == second ? 0 : -1) : 1;
        }
        return collator.compare(first, second);
    }
}
