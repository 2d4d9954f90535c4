/*
 * Captures the web view as an image with the requested scaling and sends it back to the page
 * asynchronously.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.ImageScaleOptions;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webutil.WebViewScreenshot;
import com.zallara.ff.base.webview.TitleBarHost;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

/**
 * 截屏
 */
public class ScreenshotAction extends BaseWebHandler<ImageScaleOptions> {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, ImageScaleOptions data) {
        // Null options are rejected before any capture starts.
        if (data == null) {
            return returnInvalidParams(callback);
        }

        // The reply comes from the capture callback: on success the image string is sent under the
        // key screenShot with code 0, and on failure a failure reply is sent.
        WebViewScreenshot.captureScreenshot(host.getWebView(), data, new WebViewScreenshot.ScreenshotCallback() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> map = new HashMap<>();
                map.put("screenShot", data);
                returnWithData(callback, 0, map);
            }

            @Override
            public void onFailure() {
                returnFailure(callback);
            }
        });

        // The callback is returned unanswered; its result arrives later from the capture callback.
        return callback;
    }
}
