/*
 * Converts Chinese text to lowercase, toneless pinyin through pinyin4j, either in full or as
 * initials. Both public methods walk the string one char at a time through pinyinOf. pinyinOf
 * gives a reading only for chars in U+4E00..U+9FA5, so all other chars are copied unchanged. For
 * chars with several readings only the first one returned is used, and a null input gives an empty
 * string.
 */
package com.fenrator.hhh.h5new.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin for the contact index (pinyin4j). Characters that are not Chinese are kept
 * as they are.
 */
public class PinyinUtils {

    private PinyinUtils() {
    }

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, e.g. 女 gives "nv", and WITHOUT_TONE drops tone digits,
        // so output is plain letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /** First reading of a Chinese character, or null for any other character. */
    private static String pinyinOf(char c, HanyuPinyinOutputFormat format) {
        // The range covers the basic CJK Unified Ideographs block up to 9FA5. Chars after it or in
        // extension blocks count as non-Chinese.
        if (c < '\u4E00' || c > '\u9FA5') {
            return null;
        }
        try {
            // pinyin4j signals a bad format combination through the checked exception below. The
            // format here is fixed, and any failure is treated as a non-Chinese char.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** Full pinyin without tones, e.g. "王五" gives "wangwu". */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder sb = new StringBuilder();
        // A surrogate pair is two chars, both outside the range, so it is copied through
        // unchanged.
        for (char c : inputString.toCharArray()) {
            String pinyin = pinyinOf(c, format);
            sb.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return sb.toString();
    }

    /** Initials, e.g. "王五" gives "ww". */
    public static String getFirstSpell(String chinese) {
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String pinyin = pinyinOf(c, format);
            // "王a" gives "wa"; chars without a reading append themselves.
            sb.append(pinyin != null ? pinyin.charAt(0) : c);
        }
        return sb.toString();
    }
}
