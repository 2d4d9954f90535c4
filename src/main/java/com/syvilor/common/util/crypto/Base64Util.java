/*
 * Hand-written standard Base64 codec using the '+' and '/' alphabet with '=' padding. encode packs
 * each three input bytes into a 24-bit group and emits four alphabet characters, handles a final
 * group of one or two bytes with padding, and puts a space after every 15 full groups. decode
 * skips characters up to and including space between four-character groups, rebuilds each 24-bit
 * group and writes one to three bytes to a ByteArrayOutputStream, stopping at the first padded
 * group.
 */
package com.syvilor.common.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class Base64Util {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps a character to its 6-bit value. '=' maps to 0 so a padded group still shifts into
     * place, and any other non-alphabet character throws.
     */
    private static int decodeChar(char c) {
        if (c >= 'A' && c <= 'Z')
            return ((int) c) - 65;
        else if (c >= 'a' && c <= 'z')
            return ((int) c) - 97 + 26;
        else if (c >= '0' && c <= '9')
            return ((int) c) - 48 + 26 + 26;
        else
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {

        int i = 0, b0, b1, b2, b3, b;
        int len = s.length();

        while (true) {
            // Whitespace and control characters are skipped only at group boundaries; one inside a
            // four-character group reaches decodeChar and throws.
            while (i < len && s.charAt(i) <= ' ')
                i++;
            if (i == len)
                return;
            // Reads four characters at once, so input whose length after skipped characters is not
            // a multiple of four throws StringIndexOutOfBoundsException.
            b = decodeChar(s.charAt(i)) << 18
                    | decodeChar(s.charAt(i + 1)) << 12
                    | decodeChar(s.charAt(i + 2)) << 6
                    | decodeChar(s.charAt(i + 3));
            // Example: "TWE=" gives 19, 22, 4 and 0, so b0 is 77 ('M') and b1 is 97 ('a'); the '='
            // in the fourth place then ends decoding with two bytes.
            b0 = b >> 16 & 0xff;
            out.write(b0);
            // '=' in the third place means the group held one byte. Returning here also ignores
            // any text after the padded group.
            if (s.charAt(i + 2) == '=')
                return;
            b1 = b >> 8 & 0xff;
            out.write(b1);
            if (s.charAt(i + 3) == '=')
                return;
            b2 = b & 0xff;
            out.write(b2);
            i += 4;
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    public static String encode(byte[] raw) {

        // Only a starting capacity; the buffer grows as needed, and the real output is about four
        // characters per three bytes.
        StringBuffer encoded = new StringBuffer(raw.length * 3 / 2);
        int c;

        int step = raw.length;
        int i;
        // After the loop, i is the first byte not yet encoded, and step - i is 0, 1 or 2.
        for (i = 0; step - i >= 3; i += 3) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so negative bytes do not
            // fill the upper bits with ones.
            c = (raw[i] & 0xff) << 16 | (raw[i + 1] & 0xff) << 8
                    | raw[i + 2] & 0xff;
            encoded.append(ALPHABET[c >> 18 & 0x3f]);
            encoded.append(ALPHABET[c >> 12 & 0x3f]);
            encoded.append(ALPHABET[c >> 6 & 0x3f]);
            encoded.append(ALPHABET[c & 0x3f]);
            // 每 15 组（60 个字符）后插入一个空格
            if (i % 45 == 42)
                encoded.append(" ");
        }
        // Two bytes left give three characters and one '=': "Ma" encodes as "TWE=".
        if (i + 2 == step) {
            c = (raw[i] & 0xff) << 16 | (raw[i + 1] & 0xff) << 8;
            encoded.append(ALPHABET[c >> 18 & 0x3f]);
            encoded.append(ALPHABET[c >> 12 & 0x3f]);
            encoded.append(ALPHABET[c >> 6 & 0x3f]);
            encoded.append("=");
        } else if (i + 1 == step) {
            // One byte left gives two characters and "==".
            c = (raw[i] & 0xff) << 16;
            encoded.append(ALPHABET[c >> 18 & 0x3f]);
            encoded.append(ALPHABET[c >> 12 & 0x3f]);
            encoded.append("==");
        }
        return encoded.toString();
    }
}
