/*
 * Reads string values from the app's manifest meta-data through PackageManager, using the
 * application context from AppContext. Each getter asks for its own package's ApplicationInfo with
 * GET_META_DATA and returns the entry under a fixed key. When the package lookup throws
 * NameNotFoundException, it returns an empty string.
 */
package com.zallara.ff.base.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zallara.ff.base.app.AppContext;

/**
 * 获取AppKey的接口
 */
public class AppInfo {
    public static String getUmengAppKey() {
        Context context = AppContext.getAppContext();
        try {
            // GET_META_DATA is needed for metaData to be filled in on the returned
            // ApplicationInfo.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String appKey = appInfo.metaData.getString("UMENG_APPKEY");
            return appKey;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return "";
    }

    public static String getUmengMessageSecret() {
        Context context = AppContext.getAppContext();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String message_secret = appInfo.metaData.getString("UMENG_MESSAGE_SECRET");
            return message_secret;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return "";
    }
}
