/*
 * Answers a JS bridge call with the installed apps that AppUtils reports, copied into a model the
 * bridge can serialise. handle builds an AppListResult and turns each AppUtils.InstalledApp, in
 * list order, into a nested AppInfo holding package name, app name and version. It returns the
 * model through returnWithModel, and the JSONField names fix the keys the page receives.
 */
package com.zallara.ff.base.f.a.system;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvilor.common.util.AppUtils;
import com.zallara.ff.base.web.biz.viewmodel.BaseViewModel;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备已安装的APP列表
 */
public class GetInstalledApps extends BaseWebHandler {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object arg) {
        List<AppUtils.InstalledApp> allInstalledApp = AppUtils.getInstalledApps(host.getActivity());
        // A null or empty list is reported as failure, so every successful reply holds at least
        // one entry.
        if (allInstalledApp == null || allInstalledApp.isEmpty()) {
            return returnFailure(callback);
        }
        AppListResult result = new AppListResult();
        for (AppUtils.InstalledApp app : allInstalledApp) {
            // appId is filled with the package name, not any separate identifier.
            result.apps.add(new AppListResult.AppInfo(app.getPackageName(), app.getAppName(), app.getVersionName()));
        }
        return returnWithModel(callback, result);

    }

    /**
     * apps starts as an empty list, so handle can add entries without creating it first.
     */
    public static class AppListResult extends BaseViewModel {
        @JSONField(name = "apps")
        public ArrayList<AppInfo> apps = new ArrayList<>();

        /**
         * A single app entry, whose public fields are set only through the constructor in this
         * handler.
         */
        public static class AppInfo {
            @JSONField(name = "appId")
            public String appId;
            @JSONField(name = "appName")
            public String appName;
            @JSONField(name = "appVersion")
            public String appVersion;

            public AppInfo(String appId, String appName, String appVersion) {
                this.appId = appId;
                this.appName = appName;
                this.appVersion = appVersion;
            }
        }
    }

}
