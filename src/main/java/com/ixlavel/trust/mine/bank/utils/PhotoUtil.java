package com.ixlavel.trust.mine.bank.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zallara.ff.base.app.AppContext;

import java.io.File;

/**
 * 银行卡拍照：照片的保存路径与按尺寸解码
 */
public class PhotoUtil {

    /**
     * A new JPEG path in the app's cache folder, named by the current time.
     */
    public static String newPhotoPath() {
        Context context = AppContext.getAppContext();
        File dir = new File(context.getCacheDir(), "bank_card");
        dir.mkdirs();
        return new File(dir, "card_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Decodes the picture halved as often as needed to fit within maxWidth by maxHeight. Data that
     * is not an image gives null.
     */
    public static Bitmap decodeBitmap(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
