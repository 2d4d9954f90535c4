package com.ixlavel.trust.mine.bank.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音，用于开户网点按拼音首字母搜索
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * One entry per character, whitespace skipped: a Chinese character gives its first reading
     * without tone ("工商" gives gong, shang), any other character stays as it is. Null gives an
     * empty list.
     */
    public static List<String> toPinyinList(String text) {
        List<String> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                continue;
            }
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            result.add(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return result;
    }
}
