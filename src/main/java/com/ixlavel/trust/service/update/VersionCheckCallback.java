/*
 * Handles the version-check response that UpdateCheckerImpl.checkUpdate requested. It parses
 * UpdateInfo and caches it, then asks for the update dialog only when the system SDK is high
 * enough, the remote version is newer and showDialog is set.
 */
package com.ixlavel.trust.service.update;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.Nullable;

import com.ixlavel.trust.service.update.data.model.UpdateInfo;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.json.JsonUtil;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.net.NoViewBizCallback;

class VersionCheckCallback extends NoViewBizCallback<String> {

    final UpdateCheckerImpl updateChecker;

    final Activity activity;

    VersionCheckCallback(UpdateCheckerImpl updateChecker, Activity activity) {
        this.updateChecker = updateChecker;
        this.activity = activity;
    }

    @Override
    protected void handleData(@Nullable String data) {
        UpdateInfo updateInfo = JsonUtil.parseOrNull(data, UpdateInfo.class);
        // Unparseable data is logged and dropped before caching, so the previously cached info
        // stays.
        if (updateInfo == null) {
            LogUtil.debug("update - App版本数据异常");
            return;
        }
        // Caching comes before the SDK check, so isUpdateAvailable still sees this info on systems
        // too old to update.
        UpdateUtils.cacheUpdateInfo(updateInfo);

        // 校验系统版本是否支持升级
        if (Build.VERSION.SDK_INT < updateInfo.minSdkVersion) {
            LogUtil.debug("update - 系统版本过低，不支持更新");
            return;
        }

        boolean hasUpdate = UpdateUtils.hasNewerVersion(activity.getApplicationContext(), updateInfo.versionName);
        if (hasUpdate) {
            if (updateInfo.showDialog) {
                ThreadUtil.post(new ShowDialogRunnable(this));
            }
        }
    }
}
