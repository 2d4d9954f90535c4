/*
 * String helpers that accept null inputs and return a fixed answer for them instead of throwing.
 * Tests give false, searches give -1, and transforms give the input or a default. Several build on
 * each other: isEmpty sits under isBlank, isDigits, replace and the remove methods, and isEqual or
 * startsWith sit under the "Any" variants.
 */
package com.syvilor.common.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类，所有方法对 null 安全
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * null、空串或只含空白字符时返回 true
     */
    public static boolean isBlank(CharSequence cs) {
        if (isEmpty(cs)) {
            return true;
        }
        // Character.isWhitespace covers spaces, tabs and line breaks but not the no-break space
        // U+00A0, so a string of those counts as not blank.
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * 内容相同即相等，两个 null 也相等
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        // The identity check also covers both arguments being null.
        if (a == b) {
            return true;
        }
        // Comparing lengths first skips building strings for inputs that cannot match.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        // contentEquals compares characters, so a String and a StringBuilder holding the same text
        // are equal.
        return a.toString().contentEquals(b);
    }

    public static boolean isNotEqual(CharSequence a, CharSequence b) {
        return !isEqual(a, b);
    }

    /**
     * 与任一候选相等时返回 true
     */
    public static boolean equalsAny(CharSequence cs, CharSequence... candidates) {
        // A null array gives false; a null entry matches only when cs is also null, through
        // isEqual.
        if (candidates != null) {
            for (CharSequence candidate : candidates) {
                if (isEqual(cs, candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean contains(CharSequence cs, CharSequence search) {
        // String.contains takes a CharSequence directly; an empty search matches any non-null cs.
        return cs != null && search != null && cs.toString().contains(search);
    }

    public static boolean startsWith(CharSequence cs, CharSequence prefix) {
        return cs != null && prefix != null && cs.toString().startsWith(prefix.toString());
    }

    public static boolean startsWithAny(CharSequence cs, CharSequence... prefixes) {
        if (prefixes != null) {
            for (CharSequence prefix : prefixes) {
                // startsWith rejects null on either side, so a null prefix never matches and a
                // null cs matches nothing.
                if (startsWith(cs, prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean endsWith(CharSequence cs, CharSequence suffix) {
        return cs != null && suffix != null && cs.toString().endsWith(suffix.toString());
    }

    /**
     * 未找到或任一参数为 null 时返回 -1
     */
    public static int indexOf(CharSequence cs, CharSequence search) {
        if (cs == null || search == null) {
            return -1;
        }
        // An empty search returns 0, as String.indexOf does.
        return cs.toString().indexOf(search.toString());
    }

    public static int lastIndexOf(CharSequence cs, CharSequence search) {
        if (cs == null || search == null) {
            return -1;
        }
        // An empty search returns the length of cs.
        return cs.toString().lastIndexOf(search.toString());
    }

    /**
     * 截取 [start, end)，参数越界或字符串为 null 时返回 defaultValue
     */
    public static String substring(String str, int start, int end, String defaultValue) {
        // start may equal end, giving an empty string. For example, substring("abc", 1, 3, "x")
        // returns "bc", while substring("abc", 2, 4, "x") returns "x".
        if (str == null || start < 0 || end > str.length() || start > end) {
            return defaultValue;
        }
        return str.substring(start, end);
    }

    public static String replace(String str, String target, String replacement) {
        // An empty target leaves str unchanged; String.replace would instead insert the
        // replacement between every character.
        if (isEmpty(str) || isEmpty(target) || replacement == null) {
            return str;
        }
        return str.replace(target, replacement);
    }

    public static String removeStart(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove) || !str.startsWith(remove)) {
            return str;
        }
        // Only one leading occurrence is removed: removeStart("aab", "a") gives "ab".
        return str.substring(remove.length());
    }

    public static String removeEnd(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove) || !str.endsWith(remove)) {
            return str;
        }
        // Example: removeEnd("file.txt", ".txt") keeps 8 - 4 = 4 characters, giving "file".
        return str.substring(0, str.length() - remove.length());
    }

    /**
     * 按分隔符原样切分（分隔符不按正则解析），str 为 null 时返回 null
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return null;
        }
        // Quoting makes a separator such as "." or "|" split literally. String.split drops
        // trailing empty pieces, so "a,b,," gives two elements.
        return str.split(Pattern.quote(separator));
    }

    /**
     * 只含数字（且不为空）时返回 true
     */
    public static boolean isDigits(CharSequence cs) {
        if (isEmpty(cs)) {
            return false;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Character.isDigit also accepts decimal digits of other scripts, not only ASCII 0-9.
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    /**
     * 无法解析时返回 defaultValue
     */
    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse as 42. An out-of-range value such as "3000000000" also
            // throws NumberFormatException and gives the default.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String str) {
        return toDouble(str, 0.0d);
    }

    /**
     * 无法解析时返回 defaultValue
     */
    public static double toDouble(String str, double defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Values such as "NaN" or "1e3" parse successfully rather than falling back to the
            // default.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
