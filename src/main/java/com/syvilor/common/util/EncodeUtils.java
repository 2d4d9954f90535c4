/*
 * URL-encodes strings as UTF-8 form data.
 */
package com.syvilor.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具类
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * 按 UTF-8 做 URL 编码，null 返回空串
     */
    public static String encode(String input) {
        if (input == null) {
            return "";
        }
        try {
            // Form encoding turns a space into a plus sign, so a b&c gives a+b%26c.
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
