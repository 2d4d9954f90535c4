/*
 * Wraps the record service's HTTP calls: fetching the pre-signing tips, fetching the read-aloud
 * text for an appointment, and uploading the recorded video. The first two are form posts through
 * the inherited post helper. The upload is a separate multipart request built on the shared HTTP
 * client. Results go straight to the caller's callback.
 */
package com.ixlavel.trust.invest.record.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.invest.record.api.model.VideoContentInfo;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.CommonParams;
import com.zallara.ff.base.net.HttpClientHolder;
import com.zallara.ff.base.net.HttpRequestHelper;

import java.io.File;
import java.util.HashMap;

/**
 * 双录相关的接口定义
 */
public class RecordApi extends HttpRequestHelper {

    /**
     * 获取双录签约前注意事项
     */
    public void fetchPreRecordTips(BizResponseCallback<String> callback) {
        post(AppConfig.BASE_URL + "getCfgInfoWithLogin",
                new RequestParams().add("cfgType", "PRE_RERECORD_TIPS"), callback);
    }

    /**
     * 获取双录读音文本接口
     */
    public void initVideoUpload(String initUrl, String reserveId, BizResponseCallback<VideoContentInfo> callback) {
        // An empty or null initUrl falls back to the default init endpoint under BASE_URL, and the
        // upload URL falls back the same way.
        post(StringUtils.isEmpty(initUrl) ? AppConfig.BASE_URL + "appointment/uploadVideoInit" : initUrl,
                new RequestParams().add("appointmentId", reserveId), callback);
    }

    /**
     * 上传双录文件接口
     */
    public void uploadVideo(String uploadUrl, String reserveId, String filePath, BizResponseCallback<String> callback) {

        String url = StringUtils.isEmpty(uploadUrl) ? AppConfig.BASE_URL + "appointment/uploadVideo" : uploadUrl;
        HashMap<String, String> header = new HashMap<>();
        // The User-Agent header is the string form of the shared CommonParams instance.
        header.put("User-Agent", CommonParams.getInstance().toString());

        HttpClientHolder.getClient().newUploadRequest(url)
                .headers(header)
                .param("appointmentId", reserveId)
                .addFile("file", new File(filePath),"multipart/form-data")
                .execute(callback);
    }
}
