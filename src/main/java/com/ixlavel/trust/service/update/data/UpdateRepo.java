package com.ixlavel.trust.service.update.data;

import com.ixlavel.trust.base.config.AppConfig;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

import java.io.File;

/**
 * Version check and APK download.
 */
public class UpdateRepo extends HttpRequestHelper {

    /**
     * Posts cfgType APP_UPDATE to getCfgInfo. The reply is the raw JSON of an UpdateInfo.
     */
    public void checkVersion(NoViewBizCallback<String> callback) {
        post(AppConfig.BASE_URL + "getCfgInfo", new RequestParams().put("cfgType", "APP_UPDATE"), callback);
    }

    /**
     * Downloads url into dir under the url's last path segment. The url is the request tag, so
     * cancelling by the url stops the download.
     */
    public void downloadApk(String url, File dir, ResponseCallback<File> callback) {
        downloadFile(url, new File(dir, url.substring(url.lastIndexOf('/') + 1)), null, url, callback);
    }
}
