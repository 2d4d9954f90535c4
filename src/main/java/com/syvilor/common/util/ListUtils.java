/*
 * Joins list elements into one string.
 */
package com.syvilor.common.util;

import java.util.List;

/**
 * 列表工具类
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * 以分隔符连接各元素的字符串形式，列表为 null 时返回空串
     */
    public static String join(List<?> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // append(Object) writes null elements as null; 1, 2, 3 joined with a comma and space
            // gives 1, 2, 3, and an empty list gives an empty string.
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
