/*
 * Static helpers for the update flow. They read and write UpdateInfo in the cache under one shared
 * key, compare dotted versions against the installed version name, and install an APK through a
 * system view intent. VersionCheckCallback writes the cache, and UpdateCheckerImpl and
 * UpdateViewModel read it.
 */
package com.ixlavel.trust.service.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ixlavel.trust.service.update.data.model.UpdateInfo;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.router.RouterNavigator;

import java.io.File;

public class UpdateUtils {

    public static UpdateInfo getCachedUpdateInfo() {
        return CacheManager.primaryCache.getTyped("app_update_info", UpdateInfo.class);
    }

    /**
     * 安装APK
     */
    public static void installApk(File file) {
        // Every exception below is caught and ignored, so callers get no signal when installation
        // fails.
        try {
            if (!file.exists()) {
                return;
            }
            Context context = AppContext.getAppContext();
            // Rejects files the package manager cannot parse and files whose package name differs
            // from this app's, so only a build of this same app is offered for install.
            PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // API 24 and up use a FileProvider content URI whose authority is the package name
            // plus ".provider", with read permission granted. Older versions pass a plain file
            // URI.
            if (Build.VERSION.SDK_INT >= 24) {
                String authority = AppContext.getAppContext().getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(AppContext.getAppContext(), authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            RouterNavigator.startIntent(AppContext.getAppContext(), intent);
        } catch (Exception ignored) {
        }
    }

    public static boolean hasNewerVersion(Context context, String remoteVersion) {
        // A blank remote version never counts as newer; UpdateViewModel passes "" when nothing is
        // cached.
        if (StringUtils.isBlank(remoteVersion)) {
            return false;
        }
        return isVersionNewer(com.syvilor.common.util.AppUtils.getVersionName(context), remoteVersion);
    }

    /**
     * Compares dot-separated parts as integers from left to right and stops at the first
     * difference. Remote "1.10.0" against local "1.9.3" returns true because 10 > 9. Parts beyond
     * the shorter array are ignored, so remote "1.2.1" against local "1.2" returns false. An empty
     * local version always counts as older.
     */
    private static boolean isVersionNewer(String localVersion, String remoteVersion) {
        if (StringUtils.isEmpty(localVersion)) {
            return true;
        }
        String[] remoteVersionArr = StringUtils.split(remoteVersion, ".");
        String[] localVersionArr = StringUtils.split(localVersion, ".");
        if (remoteVersionArr == null || localVersionArr == null) {
            return false;
        }
        for (int i = 0; i < Math.min(remoteVersionArr.length, localVersionArr.length); i++) {
            if (StringUtils.toInt(remoteVersionArr[i]) > StringUtils.toInt(localVersionArr[i])) {
                return true;
            } else if (StringUtils.toInt(remoteVersionArr[i]) < StringUtils.toInt(localVersionArr[i])) {
                return false;
            }
        }
        return false;
    }

    public static void cacheUpdateInfo(UpdateInfo updateInfo) {
        CacheManager.primaryCache.put("app_update_info", updateInfo);
    }
}
