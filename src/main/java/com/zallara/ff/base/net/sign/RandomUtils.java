/*
 * Random helpers for ParamSigner, all drawing from one shared SecureRandom. They produce
 * range-bounded ints, digit and alphanumeric strings, and a seed that is the app key or a
 * generated date-based digit string. They also build a nonce by interleaving the digits of a
 * number with alternate characters of a string.
 */
package com.zallara.ff.base.net.sign;

import androidx.annotation.NonNull;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.config.GlobalConfig;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RandomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static Random random = new SecureRandom();

    /**
     * Inclusive range b..a, which needs a >= b; (8, 5) gives nextInt(4) + 5, so 5 to 8.
     */
    public static int nextIntInRange(int a, int b) {
        return random.nextInt(a - b + 1) + b;
    }

    /**
     * 获取位数随机数
     */
    public static String randomDigits(int a) {
        // Builds a decimal digits, leading zeros allowed; a of 0 gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String randomAlphaNum() {
        // The length is (0..31 % 25) + 8, so 8 to 32 characters, each picked from the 62 in CHARS.
        int num = random.nextInt(32);
        num = (num % 25) + 8;
        Random rand = random;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < num; i++) {
            int r = rand.nextInt(62);
            buf.append(CHARS.charAt(r));
        }
        return buf.toString();
    }

    /**
     * 获取号段随机生日
     */
    public static String getOrRandomBirthday() {
        // A non-empty app key from GlobalConfig is returned as is; otherwise the result is "14", a
        // yyyyMMdd date in the 1990s and 7 random digits, 17 characters in all.
        String birthday = GlobalConfig.getInstance().getAppKey();
        if (StringUtils.isNotEmpty(birthday)) {
            return birthday;
        } else {
            return String.format("14%s%s", randomDateBetween("1990-01-01", "1999-12-30"), randomDigits(7));
        }
    }

    /**
     * true keeps the characters at even indexes and false those at odd ones, so 12345 gives "135"
     * or "24".
     */
    public static String pickDigits(long number, boolean oddOrEven) {
        String text = String.valueOf(number);
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            if (i % 2 == 0) {
                // 偶数下标
                if (oddOrEven) {
                    builder.append(text.charAt(i));
                }
            } else {
                // 奇数下标
                if (!oddOrEven) {
                    builder.append(text.charAt(i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * The last character of nonce must be a digit or Integer.valueOf throws. An odd last digit
     * keeps nonce's even-index characters and number's odd-index digits; an even one does the
     * reverse. Example: number 123456 with nonce "abcdefghijklmnop1" gives "246" + "acegikmo1" =
     * "246acegikmo1".
     */
    public static String interleaveDigits(long number, @NonNull String nonce) {
        // Inputs under 17 characters give just "0".
        if (nonce.length() < 17) {
            return "0";
        }
        String lastChar = nonce.substring(nonce.length() - 1);
        boolean pickStr = Integer.valueOf(lastChar) % 2 != 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nonce.length(); i++) {
            if (i % 2 == 0) {
                // 偶数下标
                if (pickStr) {
                    builder.append(nonce.charAt(i));
                }
            } else {
                // 奇数下标
                if (!pickStr) {
                    builder.append(nonce.charAt(i));
                }
            }
        }
        return RandomUtils.pickDigits(number, !pickStr) + builder.toString();
    }

    public static long randomLongBetween(long min, long max) {
        long result;
        // nextDouble is below 1, so the scaled value lies in [min, max); an endpoint triggers
        // another draw, so the result is strictly between them and at least one such value must
        // exist.
        result = (long) (random.nextDouble() * (max - min)) + min;
        if (result == min || result == max) {
            result = randomLongBetween(min, max);
        }
        return result;
    }

    /**
     * Returns null when the min date is not before the max, or when parsing fails; otherwise a
     * random instant between them formatted as yyyyMMdd, so 1995-06-15 becomes "19950615".
     */
    public static String randomDateBetween(final String minStr, final String maxStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date minDate = sdf.parse(minStr);
            Date maxDate = sdf.parse(maxStr);
            if (minDate.getTime() >= maxDate.getTime()) {
                return null;
            }
            return sdf.format(randomLongBetween(minDate.getTime(), maxDate.getTime())).replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
