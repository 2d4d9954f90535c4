/*
 * Lets the web page send a POST request through the app's shared HTTP client and get the response
 * body back as data. The URL and params come from RequestInfo. handle returns the callback at
 * once, and the request answers it later. onResponse parses the body as JSON and returns it under
 * requestData with code 0, and onFailure reports a failure.
 */
package com.zallara.ff.base.f.a.ui;

import androidx.annotation.NonNull;

import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.bean.RequestInfo;
import com.zallara.ff.base.net.HttpClientHolder;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

public class HttpRequestHandler extends BaseWebHandler<RequestInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, RequestInfo requestInfo) {
        // A blank URL is rejected as invalid arguments before any request is built.
        if (StringUtils.isBlank(requestInfo.url)) {
            return returnInvalidArgs(callback);
        }

        HttpClientHolder.getClient()
                .newPostRequest(requestInfo.url)
                .params(requestInfo.params)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onProgress(long total, long progress) {

                    }
                    @Override
                    public void onFinish(boolean done) {

                    }
                    @Override
                    public boolean filter(String data) {
                        return false;
                    }
                    @Override
                    public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<String> response) {

                    }

                    @Override
                    public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {
                        // Any HttpException from the client ends the page's call with a plain
                        // failure and no details.
                        returnFailure(callback);
                    }

                    @Override
                    public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<String> response) {
                        Map<String, Object> data = new HashMap<>();
                        // The body is parsed into a plain Object, not handed over as a string, so
                        // the page receives structured JSON under requestData.
                        data.put("requestData", JsonUtil.parseOrNull(response.data, Object.class));
                        returnWithData(callback, 0, data);
                    }
                });

        // Returned before the request finishes; the callback above answers it.
        return callback;
    }

}
