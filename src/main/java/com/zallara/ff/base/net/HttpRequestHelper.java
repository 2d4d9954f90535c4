/*
 * Builds and sends the app's HTTP requests through the client from HttpClientHolder, so
 * HttpClientHolder.init must run first. The upload, post and cache-first methods wrap the caller's
 * parameters in an ApiRequest body carrying the user id, token and an api number. They add a
 * User-Agent header from CommonParams and execute with the given callback. The form upload sends
 * plain form params instead, and the get variants are posts with no parameters.
 */
package com.zallara.ff.base.net;

import com.syvilor.common.http.CacheStrategy;
import com.syvilor.common.http.request.DownloadRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.http.request.UploadRequest;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.config.GlobalConfig;
import com.zallara.ff.base.http.model.ApiRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestHelper {
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", CommonParams.getInstance().toString());
        return headers;
    }

    private ApiRequest.Builder createDefaultRequest() {
        // Requests without an explicit type use api number 1.
        return createRequest(1);
    }

    private ApiRequest.Builder createRequest(int api) {
        ApiRequest.Builder builder = new ApiRequest.Builder();
        // User id and token are read from GlobalConfig when the builder is created, so each
        // request carries the values current at that moment.
        builder.setUserId(GlobalConfig.getInstance().getUserId());
        builder.setToken(GlobalConfig.getInstance().getToken());
        builder.setApi(api);
        return builder;
    }

    public <T> void uploadFile(String url, java.io.File file, Map<String, Object> data, ResponseCallback<T> callback) {
        ApiRequest.Builder builder = createDefaultRequest();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // Each map entry becomes one data entry on the ApiRequest body; a null map leaves
                // the body with only the defaults.
                builder.addData(entry.getKey(), entry.getValue());
            }
        }
        // The file is sent under the form field name file.
        HttpClientHolder.getClient()
                .newUploadRequest(url)
                .headers(buildHeaders())
                .body(builder.build())
                .addFile("file", file)
                .execute(callback);
    }

    public void downloadFile(String url, java.io.File file, Map<String, Object> data, String tag, ResponseCallback<java.io.File> callback) {
        ApiRequest.Builder builder = createDefaultRequest();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                builder.addData(entry.getKey(), entry.getValue());
            }
        }
        // The download is sent with the shared headers, the target file and the caller's tag.
        DownloadRequest request = (DownloadRequest) HttpClientHolder.getClient()
                .newFileRequest(url)
                .headers(buildHeaders())
                .file(file)
                .tag(tag);
        request.execute(callback);
    }

    /**
     * Returns a fresh mutable map for callers to fill and pass to the post methods.
     */
    public Map<String, Object> newParams() {
        return new HashMap<>();
    }

    public <T> void get(String url, BizResponseCallback<T> callback) {
        // Despite the name, this sends a POST with no parameters, using api number 1.
        post(url, null, callback);
    }

    public <T> void getWithType(String url, BizResponseCallback<T> callback, int type) {
        postWithType(url, null, callback, type);
    }

    public <T> void post(String url, Map<String, Object> params, BizResponseCallback<T> callback) {
        ApiRequest.Builder builder = createDefaultRequest();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addData(entry.getKey(), entry.getValue());
            }
        }
        HttpClientHolder.getClient()
                .newPostRequest(url)
                .headers(buildHeaders())
                .body(builder.build())
                .execute(callback);
    }

    public <T> void postWithType(String url, Map<String, Object> params, BizResponseCallback<T> callback, int type) {
        // type becomes the api number in the body instead of the default 1.
        ApiRequest.Builder builder = createRequest(type);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addData(entry.getKey(), entry.getValue());
            }
        }
        HttpClientHolder.getClient()
                .newPostRequest(url)
                .headers(buildHeaders())
                .body(builder.build())
                .execute(callback);
    }

    public <T> void postCacheFirst(String url, Map<String, Object> params, BizResponseCallback<T> callback, int type) {
        ApiRequest.Builder builder = createRequest(type);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addData(entry.getKey(), entry.getValue());
            }
        }
        // The CACHE_AND_NETWORK strategy is the only difference from postWithType.
        HttpClientHolder.getClient()
                .newPostRequest(url)
                .headers(buildHeaders())
                .cacheStrategy(CacheStrategy.CACHE_AND_NETWORK)
                .body(builder.build())
                .execute(callback);
    }

    public <T> void uploadMultipart(String url, String name, String filePath, Map<String, Object> params,
                                    BizResponseCallback<T> callback) {
        ApiRequest.Builder builder = createDefaultRequest();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addData(entry.getKey(), entry.getValue());
            }
        }
        // The file is attached only when both the field name and the path are non-empty; otherwise
        // the same params go out as an ordinary post.
        if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(filePath)) {
            HttpClientHolder.getClient()
                    .newUploadRequest(url)
                    .headers(buildHeaders())
                    .body(builder.build())
                    .addFile(name, new java.io.File(filePath))
                    .execute(callback);
        } else {
            post(url, params, callback);
        }
    }

    public <T> void uploadForm(String url, String name, String filePath, Map<String, Object> params,
                               BizResponseCallback<T> callback) {
        // A null map becomes an empty one, so the request always has a params map.
        if (params == null) {
            params = new HashMap<>();
        }
        // Unlike the other methods, this sends params as form fields without the ApiRequest
        // wrapper, so no user id, token or api number is added; only the headers are shared.
        if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(filePath)) {
            ((UploadRequest) HttpClientHolder.getClient()
                    .newUploadRequest(url)
                    .headers(buildHeaders()))
                    .formParams(params)
                    .addFile(name, new java.io.File(filePath))
                    .execute(callback);
        } else {
            ((PostRequest) HttpClientHolder.getClient()
                    .newPostRequest(url)
                    .headers(buildHeaders()))
                    .params(params)
                    .execute(callback);
        }
    }
}
