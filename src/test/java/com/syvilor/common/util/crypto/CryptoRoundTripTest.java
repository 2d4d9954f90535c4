/*
 * Round-trip checks for the crypto helpers: AES and DES text encryption, Base64 over many input
 * lengths, and MD5 hex digests, including one with a prefix.
 */
package com.syvilor.common.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoRoundTripTest {

    @Test
    public void aesRoundTripsTextOfAnyLengthAndNeedsTheSameKey() {
        // The inputs are one character, exactly 16 ASCII bytes (one AES block), and multibyte text
        // longer than a block.
        for (String text : new String[]{"a", "exactly16bytes!!", "交易密码 123456, with a longer tail"}) {
            String sealed = AesUtil.encrypt(text, "k1");
            assertNotEquals(text, sealed);
            assertEquals(text, AesUtil.decrypt(sealed, "k1"));
            // A wrong key must not give back the text; the test does not require an exception.
            assertNotEquals(text, AesUtil.decrypt(sealed, "k2"));
        }
    }

    @Test
    public void desRoundTripsWithKeyAndIv() throws Exception {
        // The key is 24 characters and the IV is 8 characters, which is the DES block size.
        String key = "0123456789abcdefghijklmn";
        String sealed = DesUtil.encrypt(key, "12345678", "6222 0000 1111 2222");
        assertNotEquals("6222 0000 1111 2222", sealed);
        assertEquals("6222 0000 1111 2222", DesUtil.decrypt(key, "12345678", sealed));
        // Input that is not valid cipher text yields an empty string instead of an exception.
        assertEquals("", DesUtil.decryptSafe(key, "12345678", "not base64 cipher text"));
    }

    @Test
    public void base64RoundTripsEveryLengthIncludingWrappedOutput() {
        // Lengths 0 to 99 cover every remainder mod 3, so every padding case appears, along with
        // outputs long enough to be wrapped.
        for (int length = 0; length < 100; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // This gives varied byte values that wrap past 127; for example, length 10 and i 7
                // give 7*37+10 = 269, which is stored as 13.
                data[i] = (byte) (i * 37 + length);
            }
            assertArrayEquals(data, Base64Util.decode(Base64Util.encode(data)));
        }
    }

    @Test
    public void md5GivesTheStandardDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // The prefix is joined in front of the text before hashing.
        assertEquals(Md5Util.md5("saltabc"), Md5Util.md5WithPrefix("salt", "abc"));
    }
}
