/*
 * A shared Comparator that puts nulls first and orders all other strings with the Chinese-locale
 * Collator. It also converts text to lowercase, toneless pinyin with pinyin4j, which TextMatcher
 * uses for its full-pinyin and initials matching.
 */
package com.belvilor.smartpark.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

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
            // Both null gives 0, only the first null gives -1, and only the second null gives 1.
            return null == first ? (null == second ? 0 : -1) : 1;
        }
        return collator.compare(first, second);
    }

    /**
     * 汉字转为小写无声调拼音，其它字符原样保留；null转为空串
     */
    public String toPinyin(String text) {
        if (null == text) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                // pinyin4j returns null for characters that have no Chinese reading, and those
                // characters are then copied unchanged.
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                spellings = null;
            }
            // Characters with several readings always use the first one, so such a character maps
            // to a single fixed spelling.
            result.append(null == spellings || spellings.length == 0 ? String.valueOf(c) : spellings[0]);
        }
        return result.toString();
    }
}
