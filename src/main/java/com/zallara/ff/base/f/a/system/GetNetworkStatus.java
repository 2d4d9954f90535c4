/*
 * Answers a JS bridge call with the current connection type, collapsed into one integer status
 * code returned under status.
 */
package com.zallara.ff.base.f.a.system;

import androidx.annotation.NonNull;

import com.syvilor.common.util.NetworkUtils;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前网络状态
 */
public class GetNetworkStatus extends BaseWebHandler {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object arg) {
        NetworkUtils.NetworkType nt = NetworkUtils.getNetworkType(host.getContext());
        int status;
        // WiFi and Ethernet give 2. 2G, 3G and 4G give 1. No network gives 0. Any other
        // NetworkType constant falls to -1.
        switch (nt){
            case NETWORK_WIFI:
            case NETWORK_ETHERNET:
                status  = 2;
                break;
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
                status  = 1;
                break;
            case NETWORK_NO:
                status  = 0;
                break;
            default:
                status = -1;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        // Code 0 comes back with the map in every case, including no network, so the page reads
        // the outcome from status alone.
        return returnWithData(callback, 0, param);
    }
}
