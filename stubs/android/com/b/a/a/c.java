// Stand-in for the unavailable TinyPinyin library (its Pinyin class): hands on to pinyin4j.
// a(text, separator) gives one token per character, Chinese characters as upper-case toneless pinyin
// (first reading, u-umlaut as V) and every other character as it is; b(c) tells a Chinese character.
package com.b.a.a;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class c {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private c() {
    }

    public static String a(String str, String separator) {
        if (str == null || str.length() == 0) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            char ch = str.charAt(i);
            String pinyin = b(ch) ? pinyin(ch) : null;
            builder.append(pinyin != null ? pinyin : String.valueOf(ch));
        }
        return builder.toString();
    }

    public static boolean b(char ch) {
        return ch == '〇' || (ch >= 0x4E00 && ch <= 0x9FA5 && pinyin(ch) != null);
    }

    private static String pinyin(char ch) {
        if (ch == '〇') {
            return "LING";
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
