/*
 * Computes lower-case hexadecimal MD5 digests of strings, optionally prefixed by a salt. The
 * public variants fill in defaults (no salt, UTF-8) and all lead to hashWithCharset, which turns
 * the text into bytes and passes them with the salt bytes to digestToHex. The salt is hashed
 * first, so the result is the MD5 of the salt bytes followed by the data bytes. Empty or null
 * data, or an unknown charset name, returns null, not a digest.
 */
package com.syvilor.common.util.crypto;

import com.syvilor.common.util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5(String dataToHash) {

        return md5WithPrefix("", dataToHash);
    }

    public static String md5WithCharset(String dataToHash, String charsetName) {

        return md5WithPrefixAndCharset("", dataToHash, charsetName);
    }

    public static String md5WithPrefix(String salt, String dataToHash) {

        return md5WithPrefixAndCharset(salt, dataToHash, "UTF-8");
    }

    public static String md5WithPrefixAndCharset(String salt, String dataToHash, String charsetName) {

        // The salt is turned into bytes with the platform default charset, not charsetName. An
        // empty salt becomes null, so no salt bytes are hashed.
        return hashWithCharset(StringUtils.isEmpty(salt) ? null : salt.getBytes(), dataToHash, charsetName);
    }

    private static String hashWithCharset(byte[] saltBytes, String dataToHash, String charsetName) {

        if (StringUtils.isEmpty(dataToHash)) {

            return null;
        }

        byte[] dataBytes;
        // An empty charsetName falls back to the platform default charset.
        if (!StringUtils.isEmpty(charsetName)) {
            try {
                dataBytes = dataToHash.getBytes(charsetName);
            } catch (Exception ex) {

                // An unknown charset name throws UnsupportedEncodingException from getBytes,
                // reported here as null.
                return null;
            }
        } else {
            dataBytes = dataToHash.getBytes();
        }
        return digestToHex(saltBytes, dataBytes);
    }


    public static String digestToHex(byte[] saltBytes, byte[] dataBytes) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {

            // A missing MD5 implementation is reported as an unchecked exception, not as a null
            // result.
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }

        if (saltBytes != null && saltBytes.length > 0) {

            digest.update(saltBytes);
        }
        try {
            // A null dataBytes passed directly to this public method throws inside update and
            // returns null.
            digest.update(dataBytes);
        } catch (Exception ex) {
            return null;
        }
        byte[] hash = digest.digest();

        // 转为小写十六进制字符串
        String hexStr = new String();
        // Each byte becomes two characters, so a 16-byte MD5 gives 32. Example: byte 0xAF has
        // nibbles 10 and 15, giving 'a' (0 + 97) and 'f' (5 + 97); 0x3C gives '3' (3 + 48) and
        // 'c'. The byte is sign-extended before >>> 4, but masking with 0xf still leaves the right
        // high nibble.
        for (int i = 0; i < hash.length; i++) {
            hexStr +=
                    (char) ((hash[i] >>> 4 & 0xf) >= 10 ? ((hash[i] >>> 4 & 0xf) - 10)
                            + 97 : (hash[i] >>> 4 & 0xf) + 48);
            hexStr +=
                    (char) ((hash[i] & 0xf) >= 10 ? ((hash[i] & 0xf) - 10) + 97
                            : (hash[i] & 0xf) + 48);
        }
        return hexStr;
    }
}
