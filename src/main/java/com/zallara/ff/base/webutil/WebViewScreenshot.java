/*
 * Captures a WebView into a bitmap, scales and compresses it, and delivers the result as a Base64
 * string. captureScreenshot runs captureBitmap and then compressToBase64 inside a TaskHelper task
 * and maps the outcome onto ScreenshotCallback; either step can also be called on its own.
 * getBitmapSize supplies the dimensions for the scaling arithmetic.
 */
package com.zallara.ff.base.webutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.base.page.task.TaskCallbackBase;
import com.renvonia.common.base.page.task.TaskHelper;
import com.syvilor.common.util.BitmapUtils;
import com.zallara.ff.base.bean.ImageScaleOptions;

public class WebViewScreenshot {

    /**
     * Receives either the Base64 text or a failure signal; onFailure carries no cause.
     */
    public interface ScreenshotCallback{
        void onSuccess(String base64);
        void onFailure();
    }

    /**
     * 获取 Bitmap
     */
    public static Bitmap captureBitmap(WebView webView) {
        Picture p = webView.capturePicture();
        final Bitmap b;
        // When capturePicture returns null, the code switches on the view's drawing cache before
        // reading it.
        if (p == null) {
            webView.setDrawingCacheEnabled(true);
            b = webView.getDrawingCache();
        } else {
            // Draws the picture onto a new ARGB_8888 bitmap sized to the picture's full width and
            // height.
            b = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            p.draw(c);
        }
        return b;
    }

    /**
     * 按照参数缩放图片后，将之转换为 Base64 字符串
     */
    public static String compressToBase64(Bitmap source, ImageScaleOptions scaleOptions) {
        // A null bitmap, which can come from the drawing-cache fallback, gives an empty string
        // that captureScreenshot reports as failure.
        if (source == null) {
            return "";
        }
        // Missing options fall back to the defaults, which keep the original size at quality 0.6.
        if (scaleOptions == null) {
            scaleOptions = new ImageScaleOptions();
        }

        int[] size = getBitmapSize(source);
        int newWidth, newHeight;
        // In width mode a scaleValue of 0 keeps the original size; otherwise scaleValue is the
        // target width and the height follows the aspect ratio, so 1080x1920 with 540 gives
        // 540x960.
        if (scaleOptions.scaleWithMinPix) {
            if (scaleOptions.scaleValue == 0) {
                newWidth = size[0];
                newHeight = size[1];
            } else {
                // 以参数值为宽度，按原图比例计算高度
                newWidth = (int) scaleOptions.scaleValue;
                newHeight = size[1] * newWidth / size[0];
            }
        } else {
            if (scaleOptions.scaleValue == 0) {
                // In factor mode a 0 is taken as 0.7, and this writes back into the caller's
                // options object.
                scaleOptions.scaleValue = 0.7;
            }

            // 原图乘以参数值
            newWidth = (int) (size[0] * scaleOptions.scaleValue);
            newHeight = (int) (size[1] * scaleOptions.scaleValue);
        }
        // The true argument turns on filtering while resampling.
        Bitmap targetBitmap = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
        // The cast truncates, so a quality of 0.555 becomes 55.
        int quality = (int) (scaleOptions.quality * 100);
        return BitmapUtils.toBase64(targetBitmap, quality);
    }

    /**
     * 异步截取指定 WebView，并以 Base64 字符串回调结果
     */
    public static void captureScreenshot(final WebView webView,
                                         final ImageScaleOptions options, final ScreenshotCallback callback) {
        // Capture and encoding both run in call() under the task name getBase64Screenshot, and the
        // outcome returns through onResult or onException.
        TaskHelper.runCallback("getBase64Screenshot",
                new TaskCallbackBase<String>() {
                    @Override
                    public String call() throws Exception {
                        return compressToBase64(captureBitmap(webView), options);
                    }

                    @Override
                    public void onException(Throwable t) {
                        // Any exception from capture or compression reaches the caller only as
                        // onFailure, without details.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onResult(String base64) {
                        if (callback != null) {
                            // An empty string, which compressToBase64 returns for a null bitmap,
                            // also counts as failure.
                            if (!TextUtils.isEmpty(base64)) {
                                callback.onSuccess(base64);
                            } else {
                                callback.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * Returns {width, height}, or {0, 0} for null; compressToBase64 returns before calling it with
     * null.
     */
    public static int[] getBitmapSize(Bitmap bitmap) {
        int[] ret = new int[2];
        if (bitmap != null) {
            ret[0] = bitmap.getWidth();
            ret[1] = bitmap.getHeight();
        } else {
            ret[0] = 0;
            ret[1] = 0;
        }

        return ret;
    }
}
