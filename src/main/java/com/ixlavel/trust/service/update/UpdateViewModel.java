/*
 * Backs UpdateDialog. observe() loads the cached UpdateInfo, publishes it, decides whether the
 * update is forced and builds the APK URL. downloadApk and cancelDownload both act on that URL.
 * Results reach the dialog only through three LiveData fields: the info, a progress percentage and
 * a dismiss signal carrying forceUpdate.
 */
package com.ixlavel.trust.service.update;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.update.data.UpdateRepo;
import com.ixlavel.trust.service.update.data.model.UpdateInfo;
import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.net.HttpClientHolder;
import com.zallara.ff.base.page.BizViewModel;

import java.io.File;
import java.util.List;

import app.channel.meta.reader.ChannelReader;

public class UpdateViewModel extends BizViewModel {

    private UpdateInfo updateInfo;
    private String apkUrl;
    /**
     * True when the installed version is older than forceUpdateVersion; UpdateDialog reads it to
     * lock the dialog.
     */
    boolean forceUpdate;

    private static final String fallbackSuffix = "0";

    MutableLiveData<UpdateInfo> updateInfoData = new MutableLiveData<>();
    MutableLiveData<Integer> downloadProgress = new MutableLiveData<>();
    MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();

    private UpdateRepo updateRepo = new UpdateRepo();

    /**
     * Resets apkUrl to "" first, so missing info leaves an empty URL rather than a stale one. The
     * channel becomes the suffix only when it is listed in channels; otherwise the suffix is "0".
     * For example, base B, version "2.1.0" and listed channel "c1" give B + "2.1.0/jyh_c1.apk".
     */
    private void buildApkUrl() {
        apkUrl = "";
        if (updateInfo == null) {
            return;
        }
        String channel = ChannelReader.getChannel();
        String suffix = fallbackSuffix;
        List<String> list = updateInfo.channels;
        if (list != null && !list.isEmpty() && list.contains(channel)) {
            suffix = channel;
        }
        apkUrl = updateInfo.downloadBaseUrl + updateInfo.versionName + String.format("/jyh_%s.apk", suffix);
    }

    void cancelDownload() {
        // Cancels client requests tagged with apkUrl, the same URL that downloadApk fetches.
        HttpClientHolder.getClient().cancelByTag(apkUrl);
    }

    void downloadApk() {
        updateRepo.downloadApk(apkUrl, CacheManager.diskCache.getDownloadDir("apk"), new ResponseCallback<File>() {
            @Override
            public boolean filter(File file) {
                return false;
            }

            @Override
            public void onStart() {
                // Clears the "apk" download area before the new download begins.
                CacheManager.diskCache.deleteDownload("apk");
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<File> response) {
                UpdateUtils.installApk(response.data);
                dismissEvent.setValue(forceUpdate);
            }

            @Override
            public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<File> response) {
                // A finished download comes here; onSuccess gets a file that was already there.
                onSuccess(request, response);
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
                // Computed in float: 512 of 2048 bytes gives 25. A totalSize of 0 yields infinity
                // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                downloadProgress.setValue((int) (currentSize * 1F / totalSize * 100));
            }

            @Override
            public void onFinish(boolean done) {
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException exception) {
                viewState.postError(1, "下载出错，请稍候再试");
                // Failure sends the same signal as success, so a forced update also ends the
                // process after a failed download.
                dismissEvent.setValue(forceUpdate);
            }
        });
    }

    @Override
    public void observe() {
        updateInfo = UpdateUtils.getCachedUpdateInfo();
        updateInfoData.setValue(updateInfo);
        // With nothing cached, "" makes forceUpdate false. buildApkUrl runs after this because it
        // reads updateInfo.
        forceUpdate = UpdateUtils.hasNewerVersion(getAppContext(), updateInfo == null ? "" : updateInfo.forceUpdateVersion);
        buildApkUrl();
    }

    @Override
    protected void reloadData() {
    }
}
