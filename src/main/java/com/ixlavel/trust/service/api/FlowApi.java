/*
 * Sends the POST requests the flows need: requestUrl posts a flow's process query to whatever URL
 * it is given, and fetchFaceResult posts a face-verification token to the face result endpoint.
 */
package com.ixlavel.trust.service.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.service.api.model.NextStepResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class FlowApi extends HttpRequestHelper {

    public void requestUrl(String url, RequestParams params, BizResponseCallback<NextStepResult> listener) {
        post(url, params, listener);
    }

    /**
     * 请求刷脸结果
     */
    public void fetchFaceResult(String token, BizResponseCallback<String> listener) {
        String url = AppConfig.BASE_URL + "user/real/face/result" ;
        post(url, new RequestParams().put("token", token), listener);
    }
}
