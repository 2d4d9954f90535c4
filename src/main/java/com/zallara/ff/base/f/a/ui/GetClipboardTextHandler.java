/*
 * Bridge handler that answers the page with the device's clipboard text under the key "text",
 * ignoring the request data.
 */
package com.zallara.ff.base.f.a.ui;

import androidx.annotation.NonNull;

import com.syvilor.common.util.DeviceUtils;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

public class GetClipboardTextHandler extends BaseWebHandler{

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object data) {
        String text = DeviceUtils.getClipboardText(host.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("text", text);
        // Sends code 0 with the map; whatever getClipboardText returned is passed to the page
        // unchanged.
        return returnWithData(callback, 0, map);
    }

}
