/*
 * Reads facts about installed packages through PackageManager; each lookup by package name goes
 * through getPackageInfo, which turns a missing package into null so callers return a fallback
 * instead of throwing.
 */
package com.syvilor.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息工具类
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel gives a CharSequence, possibly styled; String.valueOf flattens it to plain
        // text.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    /**
     * 读取失败时返回空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // versionName can be absent from a manifest, so null maps to an empty string as well.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 读取失败时返回 -1
     */
    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        if (info == null) {
            return -1;
        }
        // From Android P the long code also carries the major part in its upper 32 bits; before
        // that the int code is widened.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name is rejected here, before it reaches PackageManager.
        return packageName != null && getPackageInfo(context, packageName) != null;
    }

    /**
     * 已安装的非系统应用
     */
    public static List<InstalledApp> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<InstalledApp> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Skips packages without application info and those whose flags have the system bit
            // set.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // versionName may be null in the stored record.
            apps.add(new InstalledApp(info.packageName,
                    String.valueOf(info.applicationInfo.loadLabel(pm)), info.versionName));
        }
        return apps;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic record only, with no activities, services or permissions.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class InstalledApp {
        private final String packageName;
        private final String appName;
        private final String versionName;

        public InstalledApp(String packageName, String appName, String versionName) {
            this.packageName = packageName;
            this.appName = appName;
            this.versionName = versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
