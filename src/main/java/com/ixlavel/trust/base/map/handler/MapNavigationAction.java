package com.ixlavel.trust.base.map.handler;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * tools.navigation: opens a map app at {latitude, longitude} with its {name} as the destination
 * (a geo: link, which every map app on the device can take). Failure when the point is missing or
 * no map app is installed.
 */
public class MapNavigationAction extends BaseWebHandler<JSONObject> {

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, JSONObject data) {
        Double latitude = data.getDouble("latitude");
        Double longitude = data.getDouble("longitude");
        if (latitude == null || longitude == null) {
            return returnInvalidArgs(callback);
        }
        String point = latitude + "," + longitude;
        String name = data.getString("name");
        Uri geo = Uri.parse("geo:" + point + "?q=" + Uri.encode(point + (name == null ? "" : "(" + name + ")")));
        Intent intent = new Intent(Intent.ACTION_VIEW, geo);
        if (intent.resolveActivity(host.getContext().getPackageManager()) == null) {
            return returnFailure(callback);
        }
        host.startActivity(intent);
        return returnSuccess(callback);
    }
}
