/*
 * Checks mainland mobile numbers and ID card numbers against fixed patterns, and masks a phone
 * number for display. The methods are independent and keep no state.
 */
package com.syvilor.common.util;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号校验与展示
 */
public final class PhoneUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 18 位（末位可为 X）或 15 位身份证号
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{17}[0-9Xx]|\\d{15})$");

    private PhoneUtils() {
    }

    public static boolean isMobilePhone(CharSequence phone) {
        // matches() needs the whole input to fit, so "13812345678 " with a trailing space fails;
        // null is simply false.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isIdCard(CharSequence idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    /**
     * 11 位手机号隐藏中间四位：13812345678 -> 138****5678，其他长度原样返回
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Masks by length alone, keeping characters 0-2 and 7-10, so any 11-character string is
        // masked whether or not it is digits.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
