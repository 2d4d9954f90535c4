/*
 * Builds the shared OkHttp client and the request settings, then hands both to HttpClientHolder.
 * InitialTask.initComponents calls setup during main-process startup. Every request passes through
 * a listener. For a POST whose body is an ApiRequest, the listener merges the global extras into
 * the auth params, signs them with the request data, and writes the signing results back into
 * those auth params. In debug builds the listener then logs the URL and parameters.
 */
package com.zallara.ff.base.initial;

import android.text.TextUtils;

import com.syvilor.common.http.RequestConfig;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.ApiRequest;
import com.zallara.ff.base.net.CommonParams;
import com.zallara.ff.base.net.HttpClientHolder;
import com.zallara.ff.base.net.WebCookieJar;
import com.zallara.ff.base.net.config.GlobalConfig;
import com.zallara.ff.base.net.sign.SignResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class HttpInit {

    /**
     * Nothing is built unless debug logging is on. Form params win over a body, so a POST that has
     * both logs only its params.
     */
    private static void logRequest(BaseRequest request) {
        if (LogUtil.isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("URL: " + request.getUrl() + "\n");
            if (request instanceof PostRequest) {
                PostRequest postRequest = (PostRequest) request;
                if (postRequest.getParams() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.putAll(postRequest.getParams());
                    sb.append("Params: " + map.toString() + "\n");
                } else if (postRequest.getBody() != null) {
                    // The body is printed as JSON; if serialization yields null, the line reads
                    // "Params: null".
                    sb.append("Params: " + JsonUtil.toJsonStringOrNull(postRequest.getBody()) + "\n");
                }
            }

            LogUtil.log(sb.toString());
        }
    }

    public void setup() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // The global interceptor is optional. Without it, the client is built with no application
        // interceptor.
        if (GlobalConfig.getInstance().getInterceptor() != null) {
            okHttpClientBuilder.addInterceptor(GlobalConfig.getInstance().getInterceptor());
        }
        // 保存web的cookie
        okHttpClientBuilder.cookieJar(WebCookieJar.getInstance());

        // Connect, read and write timeouts are each 60 * 1000 = 60000. The User-Agent header is
        // the string form of CommonParams.
        RequestConfig requestConfig = new RequestConfig()
                .setConnectTimeout(60 * 1000)
                .setReadTimeout(60 * 1000)
                .setWriteTimeout(60 * 1000)
                .addHeader("User-Agent", CommonParams.getInstance().toString())
                .setListener(new RequestConfig.Listener() {
                    @Override
                    public void onRequest(BaseRequest request) {
                        if (request instanceof PostRequest) {
                            PostRequest postRequest = (PostRequest) request;
                            if (postRequest.getBody() instanceof ApiRequest) {
                                ApiRequest apiRequest = (ApiRequest) postRequest.getBody();

                                // This is the ApiRequest's own map, not a copy. Every put below
                                // therefore changes the auth params that the request body carries.
                                Map<String, Object> authParams = apiRequest.authParams;
                                Map<String, Object> extras = GlobalConfig.getInstance().getExtras();
                                // Extras are merged before signRequest is called, so they are part
                                // of the map it receives. An extra whose key matches an existing
                                // auth param replaces that value.
                                if (!extras.isEmpty()) {
                                    authParams.putAll(extras);
                                }

                                SignResult signResult = GlobalConfig.getInstance().signRequest(authParams, apiRequest.data);
                                // 设置请求nonce参数
                                if (!TextUtils.isEmpty(signResult.getNonce())) {
                                    authParams.put("r", signResult.getNonce());
                                    authParams.put("u", signResult.getSeed());
                                }
                                // 密钥
                                authParams.put("k", signResult.getSignKey());
                                // 签名信息
                                authParams.put("s", signResult.getSignature());
                                // 时间戳
                                authParams.put("ti", signResult.getTimestamp());
                            }
                        }
                        // Logging happens after signing, so an ApiRequest body is logged with the
                        // signing fields already added.
                        HttpInit.logRequest(request);
                    }
                });
        // The cookie jar and the optional interceptor are part of the built client. Timeouts,
        // header and listener travel separately in the request config.
        HttpClientHolder.init(okHttpClientBuilder.build(), requestConfig);
    }
}
