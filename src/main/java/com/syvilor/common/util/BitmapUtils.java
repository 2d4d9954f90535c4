/*
 * Encodes bitmaps, either to a file or to Base64 text.
 */
package com.syvilor.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具类
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 以最高质量压缩写入文件，成功时返回 true
     */
    public static boolean saveToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // Only makes parent directories; the stream below creates the file.
        FileUtils.ensureFile(new File(path));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 matters for JPEG and WEBP; PNG is lossless and ignores it. The result is
            // compress's own success flag.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 压缩为 JPEG 后的 Base64 文本（不换行，不带 data: 前缀）
     *
     * @param quality 0-100
     */
    public static String toBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP leaves out the line breaks the default adds every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
