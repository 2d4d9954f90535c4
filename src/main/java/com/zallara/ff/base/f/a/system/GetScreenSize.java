/*
 * Answers a JS bridge call with the screen width and height from ScreenUtils, under the keys width
 * and height.
 */
package com.zallara.ff.base.f.a.system;

import androidx.annotation.NonNull;

import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 *   获取设备屏幕高和宽
 */
public class GetScreenSize extends BaseWebHandler {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object arg) {
        Map<String, Object> param = new HashMap<>();
        param.put("width", ScreenUtils.getScreenWidth(host.getContext()));
        // This handler and GetScreenSizeFull differ only in this call: here it is getScreenHeight,
        // there getFullScreenHeight. What each height excludes is decided inside ScreenUtils.
        param.put("height", ScreenUtils.getScreenHeight(host.getContext()));
        return  returnWithData(callback, 0, param);
    }
}
