/*
 * Triple-DES (desede) in CBC mode with PKCS5 padding, using caller-supplied key and IV strings,
 * with the ciphertext carried as Base64 text through Base64Util. encrypt and decrypt throw on any
 * failure. The Safe variants swallow the exception and return an empty string, which is also what
 * decryptSafe returns for a ciphertext of an empty plaintext.
 */
package com.syvilor.common.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesUtil {

    private static final String EMPTY_STRING = "";
    private static final String CHARSET = "utf-8";
    private static final String ALGORITHM_NAME = "desede";
    private static final String TRANSFORMATION = "desede/CBC/PKCS5Padding";

    public static String decrypt(String key, String iv, String value)
            throws Exception {
        // DESedeKeySpec needs at least 24 key bytes and uses the first 24; the key and IV bytes
        // come from the platform default charset, while the value uses UTF-8.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKey keyKey = SecretKeyFactory.getInstance(ALGORITHM_NAME)
                .generateSecret(spec);
        Cipher dCiper = Cipher.getInstance(TRANSFORMATION);
        // CBC with DESede needs an 8-byte IV, and decrypt needs the same key and IV bytes that
        // encrypt used.
        dCiper.init(Cipher.DECRYPT_MODE, keyKey, new IvParameterSpec(iv.getBytes()));
        // Base64Util.decode skips the spaces that Base64Util.encode inserts every 60 characters,
        // so encrypt output can be passed back unchanged.
        byte[] inByte = Base64Util.decode(value);
        byte[] decryptbyte = dCiper.doFinal(inByte);

        return new String(decryptbyte, CHARSET);
    }

    public static String decryptSafe(String key, String iv, String value) {
        try {
            return decrypt(key, iv, value);
        } catch (Exception e) {
        }
        return EMPTY_STRING;
    }

    public static String encrypt(String key, String iv, String value)
            throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKey keyKey = SecretKeyFactory.getInstance(ALGORITHM_NAME)
                .generateSecret(spec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyKey, new IvParameterSpec(iv.getBytes()));
        byte[] cipherText = cipher.doFinal(value.getBytes(CHARSET));
        // The output is standard Base64 with '+', '/', '=' and occasional spaces, not URL encoded.
        return Base64Util.encode(cipherText);
    }

    public static String encryptSafe(String key, String iv, String value) {
        try {
            return encrypt(key, iv, value);
        } catch (Exception e) {
        }
        return EMPTY_STRING;
    }
}
