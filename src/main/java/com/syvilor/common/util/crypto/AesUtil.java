/*
 * Encrypts and decrypts strings with AES in ECB mode without cipher padding, carrying the
 * ciphertext as Base64 text that is then URL encoded. encrypt zero-fills the plaintext bytes to a
 * whole number of cipher blocks, and decrypt strips trailing NUL characters to undo that. Both
 * turn the key into bytes the same way, through buildKey and padKey, so a key accepted by one
 * works with the other. Any failure inside the try blocks, including a key longer than 32
 * characters, is printed and returns null.
 */
package com.syvilor.common.util.crypto;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.syvilor.common.util.StringUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    // 用空格把 key 补齐到 16、24 或 32 位
    private static String padKey(@NonNull String key) {
        // Picks the smallest AES key size that fits: a 3-character key pads to 16, 20 to 24, 32
        // stays 32. buildKey rejects longer keys before this point, so index is never left at 0
        // for a real call.
        int[] lens = new int[]{16, 24, 32};
        int index = 0;
        for (int len : lens) {
            if (key.length() <= len) {
                index = len;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < index - key.length(); i++) {
            sb.append(' ');
        }
        return key + sb.toString();
    }

    public static String decrypt(@NonNull String raw, @NonNull String key) {
        // An empty input or key returns raw unchanged, not encrypted and not null.
        if (StringUtils.isEmpty(raw) || StringUtils.isEmpty(key)) {
            return raw;
        }

        try {

            // Reverses encrypt in opposite order: URL-decode first, then Base64-decode.
            byte[] encrypted1 = Base64.decode(URLDecoder.decode(raw, "UTF-8"), Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(buildKey(key).getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, keyspec);

            // With NoPadding the input must be a whole number of 16-byte blocks; otherwise doFinal
            // throws and the method returns null.
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "UTF-8");

            // 去掉加密时补齐的尾部 0
            int zeroStart = originalString.length() - 1;
            int count = 0;
            // Example: a decrypted "hi" followed by 14 NUL characters gives count 14 and returns
            // "hi"; a plaintext that really ended in NUL characters loses them too.
            while (zeroStart >= 0 && originalString.charAt(zeroStart) == 0x0) {
                zeroStart--;
                count++;
            }

            originalString = originalString.substring(0, originalString.length() - count);
            return originalString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 加密算法：AES/ECB/NoPadding
     *
     * @param raw 源数据(不能为空)
     * @param key 加密key(不能为空)
     * @return 加密后的aes字符串，如果解析失败返回null
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encrypt(@NonNull String raw, @NonNull String key) {
        if (StringUtils.isEmpty(raw) || StringUtils.isEmpty(key)) {
            return raw;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = raw.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds up to the next block: 20 bytes with blockSize 16 becomes 20 + (16 - 4) = 32;
            // 32 bytes stays 32.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            // A new Java array starts zeroed, so the bytes past the copied data are the 0x00
            // padding that decrypt strips.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(buildKey(key).getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            String encryptedStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);

            // URL encoding turns the Base64 characters '+', '/' and '=' into percent escapes,
            // which is why decrypt URL-decodes first.
            return URLEncoder.encode(encryptedStr, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static String buildKey(String key) {
        // The IllegalArgumentException thrown here is caught by encrypt and decrypt, so callers of
        // those methods get null, not an exception.
        if (key == null || key.length() > 32) {
            throw new IllegalArgumentException("invalidate key, key must not be null and <= 32 bit");
        }
        return padKey(key);
    }
}
