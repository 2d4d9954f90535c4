/*
 * Answers a JS bridge call with a flat map of device and app facts, returned with code 0. The
 * values come from Build, DeviceUtils, AppUtils, the channel reader, DeviceIdManager and WebUtils,
 * each called once per request. Nothing is cached between calls.
 */
package com.zallara.ff.base.f.a.system;

import android.os.Build;

import androidx.annotation.NonNull;

import com.syvilor.common.util.AppUtils;
import com.syvilor.common.util.DeviceUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.webview.WebUtils;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.channel.meta.reader.ChannelReader;
import app.device.crypto.DeviceIdManager;
import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备信息
 */
public class GetDeviceInfo extends BaseWebHandler {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object arg) {
        Map<String, Object> param = new HashMap<>();
        param.put("model", Build.MODEL);
        // The token is whatever DeviceIdManager.getOrCreateDeviceId returns for this context with
        // false as its second argument.
        param.put("token", DeviceIdManager.getOrCreateDeviceId(host.getContext(), false));
        param.put("macAddress", DeviceUtils.getMacAddress(host.getContext()));
        param.put("sysVersion", DeviceUtils.getOsVersion());
        // App version and app name are read through the application context from AppContext, not
        // through the host's context.
        param.put("appVersion", AppUtils.getVersionName(AppContext.getAppContext()));
        param.put("appName", AppUtils.getAppName(AppContext.getAppContext()));
        param.put("appChannel", ChannelReader.getChannel());
        // device is the fixed string ANDROID on every call.
        param.put("device", "ANDROID");
        param.put("cVersion", WebUtils.getVersion());
        return returnWithData(callback, 0, param);
    }
}
