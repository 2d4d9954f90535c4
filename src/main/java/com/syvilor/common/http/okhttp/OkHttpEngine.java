/*
 * Adapts request objects to OkHttp. attach binds the owning HttpClient and rebuilds the base
 * client with its timeouts. Each submit method then builds a Request with merged global and
 * per-request headers and params, derives a per-request client and enqueues the call.
 * CallCallbackAdapter brackets response handling with onFinish(false) and onFinish(true) and
 * routes downloads, uploads and other calls to their handlers. MainThreadCallback logs, writes the
 * cache and posts results to the main thread. GET, POST and download submissions consult the cache
 * strategy first, while executeGet and executePost run synchronously and return errors inside the
 * HttpResponse.
 */
package com.syvilor.common.http.okhttp;

import androidx.annotation.NonNull;

import com.syvilor.common.http.Action;
import com.syvilor.common.http.CacheStrategy;
import com.syvilor.common.http.HttpClient;
import com.syvilor.common.http.HttpExecutor;
import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.RequestConfig;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.log.HttpLog;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.http.request.CacheableRequest;
import com.syvilor.common.http.request.DownloadRequest;
import com.syvilor.common.http.request.GetRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.http.request.UploadRequest;
import com.syvilor.common.http.util.FileUtils;
import com.syvilor.common.util.thread.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp执行引擎，负责OkHttp请求的调用管理。
 */
public class OkHttpEngine implements HttpExecutor {

    /**
     * Set by attach and read by every builder for its config, converter and store, so attach must
     * run before any request is built or submitted.
     */
    private HttpClient httpClient;
    /**
     * Base client that attach replaces with a copy carrying the configured timeouts. Per-request
     * clients are derived from it with newBuilder, which in OkHttp shares the dispatcher, so
     * cancelByTag on this client reaches their calls.
     */
    private OkHttpClient client;

    public OkHttpEngine(@NonNull OkHttpClient client) {
        this.client = client;
    }

    private Request buildGetRequest(@NonNull GetRequest request) {
        // The configured listener is notified before the URL is built, so it sees GETs from both
        // submitGet and executeGet.
        if (httpClient.getConfig() != null && httpClient.getConfig().getListener() != null) {
            httpClient.getConfig().getListener().onRequest(request);
        }
        HttpUrl httpUrl = HttpUrl.parse(request.getUrl());
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        // Global params go in first and per-request params after, so a request value overrides the
        // global one for the same key. For example, global {v=1, lang=en} with request {v=2}
        // yields v=2 and lang=en, added in HashMap order.
        Map<String, String> pMap = new HashMap<>();
        if (httpClient.getConfig() != null && httpClient.getConfig().getParams() != null) {
            Set<String> keys = httpClient.getConfig().getParams().keySet();
            for (String key : keys) {
                pMap.put(key, httpClient.getConfig().getParams().get(key).toString());
            }
        }
        if (request.getParams() != null) {
            pMap.putAll(request.getParams());
        }
        Set<String> keys = pMap.keySet();
        for (String key : keys) {
            httpBuilder.addQueryParameter(key, pMap.get(key));
        }
        // buildRequest supplies the merged headers and the tag, and its URL is then replaced by
        // the one carrying the query parameters.
        return buildRequest(request).newBuilder().get().url(httpBuilder.build()).build();
    }

    private OkHttpClient buildClient(BaseRequest request) {
        // Each call gets its own derived client, so per-request timeouts and the retry interceptor
        // never reach the shared base client.
        OkHttpClient.Builder builder = client.newBuilder();
        // A negative timeout keeps the value set in attach. Zero is passed through, and OkHttp
        // treats zero as no timeout.
        if (request.getReadTimeout() >= 0) {
            builder.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getWriteTimeout() >= 0) {
            builder.writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getConnectTimeout() >= 0) {
            builder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        // RetryInterceptor is added as an application interceptor, so it re-sends on non-2xx
        // responses in addition to OkHttp's own connection-failure retries.
        if (request.getRetryCount() > 0) {
            builder.retryOnConnectionFailure(true);
            builder.addInterceptor(new RetryInterceptor(request.getRetryCount()));
        }
        return builder.build();
    }

    private Request buildRequest(BaseRequest request) {
        // Common base for every request: the URL, the merged headers and the tag that cancelByTag
        // matches. Callers copy it with newBuilder to set the method and body.
        Request.Builder builder = new Request.Builder();
        builder.url(request.getUrl());
        // Global headers go in first and per-request headers after, so a request header replaces a
        // global one of the same name.
        Map<String, String> hMap = new HashMap<>(1);
        if (httpClient.getConfig() != null && httpClient.getConfig().getHeaders() != null) {
            hMap.putAll(httpClient.getConfig().getHeaders());
        }
        if (request.getHeaders() != null) {
            hMap.putAll(request.getHeaders());
        }
        builder.headers(Headers.of(hMap));
        builder.tag(request.getTag());
        return builder.build();
    }

    private Request buildPostRequest(@NonNull PostRequest request) throws Exception {
        if (httpClient.getConfig() != null && httpClient.getConfig().getListener() != null) {
            httpClient.getConfig().getListener().onRequest(request);
        }
        Request.Builder builder = buildRequest(request).newBuilder();
        // A non-null body wins and any params are ignored. A String is sent as is and any other
        // object goes through the converter, with both posted as UTF-8 JSON. A converter exception
        // propagates to the caller.
        if (request.getBody() != null) {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            Object obj = request.getBody();
            String target = obj instanceof String ? (String) obj : httpClient.getConverter().serialize(obj);
            RequestBody requestBody = RequestBody.create(mediaType, target);
            builder.post(requestBody);
        } else {
            // Without a body, global and per-request params merge into a form body, with request
            // values overriding global ones. String.valueOf turns null values into the text
            // "null".
            Map<String, String> pMap = new HashMap<>();
            if (httpClient.getConfig() != null && httpClient.getConfig().getParams() != null) {
                Set<String> keys = httpClient.getConfig().getParams().keySet();
                for (String key : keys) {
                    pMap.put(key, String.valueOf(httpClient.getConfig().getParams().get(key)));
                }
            }
            if (request.getParams() != null) {
                Set<String> keys = request.getParams().keySet();
                for (String key : keys) {
                    pMap.put(key, String.valueOf(request.getParams().get(key)));
                }
            }
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            Set<String> keys = pMap.keySet();
            for (String key : keys) {
                bodyBuilder.add(key, pMap.get(key));
            }
            builder.post(bodyBuilder.build());
        }
        return builder.build();
    }

    /**
     * Only the status code is carried here, and callers fill in the body, data and exception.
     */
    private <T> HttpResponse<T> createResponse(@NonNull Call call, @NonNull Response response) {
        return new HttpResponse<>(response.code());
    }

    private <T> boolean shouldRequestNetwork(@NonNull CacheableRequest request, @NonNull ResponseCallback<T> callback) {
        // FORCE_CACHE goes to the network only on a miss. CACHE_AND_NETWORK delivers any cached
        // value and still requests. Every other strategy skips the cache. A readCache failure
        // counts as a miss, so FORCE_CACHE then requests after the onFailure.
        switch (request.getCacheStrategy()) {
            case FORCE_CACHE:
                return !readCache(request, callback);
            case CACHE_AND_NETWORK:
                readCache(request, callback);
                return true;
        }
        return true;
    }

    private <T> void handleDownload(@NonNull Call call, @NonNull DownloadRequest request, @NonNull Response response, @NonNull ResponseCallback<T> callback) throws IOException {
        // A non-2xx status is reported as -19 before the store directory is checked.
        if (!response.isSuccessful()) {
            response.close();
            HttpException exception = new HttpException(-19, "response code is " + response.code(), null);
            callback.onFailure(request, exception);
            return;
        }
        HttpResponse<T> result = createResponse(call, response);
        InputStream ips = response.body().byteStream();
        if (ips == null) {
            HttpException exception = new HttpException(-16, "download http response body empty!", null);
            callback.onFailure(request, exception);
        } else {
            // A missing store directory is reported as -19 after the response is closed.
            if (request.getStoreDir() == null) {
                response.close();
                HttpException exception = new HttpException(-19, "download store dir path not config!", null);
                callback.onFailure(request, exception);
            } else {
                // The target is storeDir/cacheKey. Reading the body stream here drives the
                // progress wrapper installed by submitDownload.
                File file = new File(request.getStoreDir(), request.getCacheKey());
                try {
                    FileUtils.writeToFile(ips, file);
                    // The downloaded File becomes the data handed to onResponse, and
                    // MainThreadCallback then skips the cache write because writeCache returns
                    // early for downloads.
                    result.data = (T) file;
                    callback.onResponse(request, result);
                } catch (IOException exception) {
                    // On a write failure the partial file is deleted when it exists, and the error
                    // is reported with -19.
                    if (file.exists()) {
                        file.delete();
                    }
                    HttpException httpException = new HttpException(-19, "download store dir path not config!", exception);
                    callback.onFailure(request, httpException);
                }
            }
        }
    }

    private <T> boolean readCache(@NonNull CacheableRequest request, @NonNull ResponseCallback<T> callback) {
        // Downloads count as cached when their file exists, and the File itself is the data. Hits
        // go through onSuccess, not onResponse, so they are never written back to the store.
        if (request instanceof DownloadRequest) {
            File file = ((DownloadRequest) request).getFile();
            if (file.exists()) {
                callback.onSuccess(request, new HttpResponse<>((T) file));
                return true;
            }
        } else {
            // A missing store is reported as -18 and treated as a miss.
            if (httpClient.getStore() == null) {
                HttpException exception = new HttpException(-18, "http response, read cache fail!!! you must provider ICache", null);
                callback.onFailure(request, exception);
                return false;
            }
            String cache = httpClient.getStore().get(request.getCacheKey());
            HttpLog.debug("read cache is %s.", cache);
            if (cache != null) {
                try {
                    // The cached text is decoded to the callback's response type. A null result is
                    // a silent miss, while a decode error is reported as -18 and also counts as a
                    // miss.
                    T data = (T) httpClient.getConverter().deserialize(cache, callback.getResponseType());
                    if (data != null) {
                        callback.onSuccess(request, new HttpResponse<>(data));
                        return true;
                    }
                } catch (Exception ex) {
                    HttpException exception = new HttpException(-18, "http response, read cache deserialize failed!!!", ex);
                    callback.onFailure(request, exception);
                }
            }
        }
        return false;
    }

    private <T> HttpResponse<T> parseResponse(@NonNull Call call, @NonNull BaseRequest request, @NonNull Response response, @NonNull Type type) throws IOException {
        // Synchronous counterpart of dispatchResponse that stores errors in the result instead of
        // calling back. An empty body yields -16. A String type takes the raw body whatever the
        // status. Other types are decoded only on 2xx, and a null or failing decode yields -17, so
        // a non-2xx response returns the body with null data and no exception.
        HttpResponse<T> result = createResponse(call, response);
        String body = response.body().string();
        if (body == null || body.length() == 0) {
            HttpException exception = new HttpException(-16, "http response, body empty!!!", null);
            result.exception = exception;
        } else {
            result.body = body;
            if (type == String.class) {
                result.data = (T) body;
            } else {
                try {
                    if (response.isSuccessful()) {
                        T data = (T) httpClient.getConverter().deserialize(body, type);
                        if (data == null) {
                            throw new RuntimeException("deserialize failed.");
                        }
                        result.data = data;
                    }
                    return result;
                } catch (Exception ex) {
                    HttpException exception = new HttpException(-17, "http response, deserialize failed!!!", ex);
                    result.exception = exception;
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Decodes the body and reports it on the callback. Only 2xx bodies are deserialized. Other
     * statuses still reach onResponse with the raw body and null data.
     */
    private <T> void dispatchResponse(@NonNull Call call, @NonNull BaseRequest request, @NonNull Response response, @NonNull ResponseCallback<T> callback) throws IOException {
        HttpResponse<T> result = createResponse(call, response);
        // string() reads the whole body and closes it, so the body can be consumed only once.
        String body = response.body().string();
        if (body == null || body.length() == 0) {
            HttpException exception = new HttpException(-16, "http response, body empty!!!", null);
            callback.onFailure(request, exception);
        } else {
            Type type = callback.getResponseType();
            // String callbacks take the raw body regardless of status, so no decode step can fail
            // for them.
            if (type == String.class) {
                result.body = body;
                result.data = (T) body;
                callback.onResponse(request, result);
            } else {
                T data = null;
                result.body = body;
                if (response.isSuccessful()) {
                    try {
                        data = (T) httpClient.getConverter().deserialize(body, type);
                    } catch (Exception ex) {
                        HttpLog.error(ex.getMessage());
                        HttpException exception = new HttpException(-17, "http response, deserialize failed!!!", ex);
                        callback.onFailure(request, exception);
                        return;
                    }
                }
                // Exceptions thrown while handing the result on are reported as -32 instead of
                // escaping into OkHttp's callback.
                try {
                    result.data = data;
                    callback.onResponse(request, result);
                } catch (Exception ex) {
                    HttpException exception = new HttpException(-32, "http response, business process crash!!!", ex);
                    callback.onFailure(request, exception);
                }
            }
        }
    }

    private <T> void handleUpload(@NonNull Call call, @NonNull BaseRequest request, @NonNull Response response, @NonNull ResponseCallback<T> callback) throws IOException {
        // Upload responses are decoded and reported the same way as GET and POST responses.
        dispatchResponse(call, request, response, callback);
    }

    /**
     * Stores the raw body text, not the decoded object. Downloads are skipped because their file
     * is the cache. A missing store throws here, which onResponse turns into -18.
     */
    private <T> void writeCache(@NonNull CacheableRequest request, @NonNull HttpResponse<T> result) {
        if (request.getCacheStrategy() == CacheStrategy.FORCE_CACHE || request.getCacheStrategy() == CacheStrategy.CACHE_AND_NETWORK) {
            if (request instanceof DownloadRequest) {
                return;
            }
            httpClient.getStore().put(request.getCacheKey(), result.body);
        }
    }

    @Override
    public <T> void submitUpload(@NonNull UploadRequest request, @NonNull ResponseCallback<T> callback) {
        if (httpClient.getConfig() != null && httpClient.getConfig().getListener() != null) {
            httpClient.getConfig().getListener().onRequest(request);
        }
        // Uploads skip the cache strategy, so onStart always runs, on the calling thread.
        final MainThreadCallback<T> mainCallback = new MainThreadCallback<>(request, callback);
        mainCallback.onStart();

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // An object param is sent as a single form field and replaces all key/value params. A
        // String is used as is, and other objects go through the converter.
        if (request.getObjectParam() != null) {
            Object obj = request.getObjectParam();
            String target = null;
            if (obj instanceof String) {
                target = (String) obj;
            } else {
                try {
                    target = httpClient.getConverter().serialize(obj);
                } catch (Exception ex) {
                    HttpLog.error(ex.getMessage());
                    HttpException exception = new HttpException(-17, "serialize object param fail!!!", ex);
                    // A serialize failure goes straight to the caller's callback on the calling
                    // thread, after onStart and with no onFinish.
                    callback.onFailure(request, exception);
                    return;
                }
            }
            bodyBuilder.addFormDataPart(request.getObjectParamName(), target);
        } else {
            if (httpClient.getConfig() != null && httpClient.getConfig().getParams() != null) {
                Set<String> keys = httpClient.getConfig().getParams().keySet();
                for (String key : keys) {
                    bodyBuilder.addFormDataPart(key, String.valueOf(httpClient.getConfig().getParams().get(key)));
                }
            }
            if (request.getParams() != null) {
                Set<String> keys = request.getParams().keySet();
                for (String key : keys) {
                    bodyBuilder.addFormDataPart(key, String.valueOf(request.getParams().get(key)));
                }
            }
        }
        // Each file becomes a part named formFile.name, whose file name is that name plus the
        // extension FileUtils reports for the file path, typed with the file's own media type.
        for (UploadRequest.FormFile formFile : request.getFiles()) {
            bodyBuilder.addFormDataPart(formFile.name, formFile.name + "." + FileUtils.getExtension(formFile.file.getPath()), RequestBody.create(MediaType.parse(formFile.mediaType), formFile.file));
        }

        MultipartBody body = bodyBuilder.build();
        // The progress wrapper covers the whole multipart body, so the reported totals include
        // form fields and part headers, not only file bytes.
        Request okRequest = buildRequest(request).newBuilder().post(new ProgressRequestBody(body, new ProgressListener() {
            @Override
            public void onProgress(long total, long current) {
                mainCallback.onProgress(total, current);
            }
        })).build();
        buildClient(request).newCall(okRequest).enqueue(new CallCallbackAdapter<T>(request, mainCallback));
    }

    @Override
    public void attach(HttpClient httpClient) {
        this.httpClient = httpClient;
        RequestConfig requestConfig;
        // Without a config, the timeouts come from a default RequestConfig.
        if (this.httpClient.getConfig() == null) {
            requestConfig = new RequestConfig();
        } else {
            requestConfig = this.httpClient.getConfig();
        }
        // Rebuilding from the current client keeps whatever else it carries and replaces only the
        // three timeouts. buildClient can override these again per request.
        this.client = client.newBuilder()
                .readTimeout(requestConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(requestConfig.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(requestConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }


    @Override
    public <T> void submitDownload(@NonNull DownloadRequest request, @NonNull ResponseCallback<T> callback) {
        if (httpClient.getConfig() != null && httpClient.getConfig().getListener() != null) {
            httpClient.getConfig().getListener().onRequest(request);
        }
        final MainThreadCallback<T> mainCallback = new MainThreadCallback<>(request, callback);
        // An existing file answers the download synchronously through onSuccess. The network is
        // then skipped under FORCE_CACHE and still used under CACHE_AND_NETWORK.
        if (shouldRequestNetwork(request, mainCallback)) {
            mainCallback.onStart();

            final ProgressListener progressListener = new ProgressListener() {
                @Override
                public void onProgress(long total, long current) {
                    mainCallback.onProgress(total, current);
                }
            };
            // A network interceptor wraps each network response body, so progress is reported as
            // handleDownload reads the stream. It runs again for every network request, such as a
            // redirect.
            buildClient(request).newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            }).build().newCall(buildRequest(request)).enqueue(new CallCallbackAdapter<T>(request, mainCallback));
        }
    }

    @Override
    public void cancelByTag(@NonNull Object tag) {
        // Tags are compared by identity, so only the very object given as the request tag matches.
        // Queued and running calls are both checked.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }


    @Override
    public <T> void submitPost(@NonNull PostRequest request, @NonNull ResponseCallback<T> callback) {
        // Under FORCE_CACHE a hit returns before buildPostRequest runs, so the listener is not
        // told about that request.
        final MainThreadCallback<T> mainCallback = new MainThreadCallback<>(request, callback);
        if (shouldRequestNetwork(request, mainCallback)) {
            mainCallback.onStart();
            try {
                buildClient(request).newCall(buildPostRequest(request)).enqueue(new CallCallbackAdapter<T>(request, mainCallback));
            } catch (Exception e) {
                // Any exception while building the request, such as a converter failure, is posted
                // as -17 after onStart, with no onFinish.
                mainCallback.onFailure(request, new HttpException(-17, "Post object 序列化失败", e));
            }
        }
    }

    @Override
    @NonNull
    public <T> HttpResponse<T> executeGet(@NonNull GetRequest request, @NonNull Type type) {
        HttpResponse<T> result;
        // Blocks the calling thread for the whole call. Every error, including network and URL
        // parse failures, is returned as a -1 exception in the result, and the cache strategy and
        // callbacks are bypassed.
        try {
            Call call = buildClient(request).newCall(buildGetRequest(request));
            result = parseResponse(call, request, call.execute(), type);
            result.request = request;
        } catch (Exception ex) {
            result = new HttpResponse<>();
            result.request = request;
            result.exception = new HttpException(-1, ex.getMessage(), ex);
        }
        return result;
    }

    @Override
    @NonNull
    public <T> HttpResponse<T> executePost(@NonNull PostRequest request, @NonNull Type type) {
        HttpResponse<T> result;
        // Works the same as executeGet, so a body serialization failure also ends up as a -1
        // exception in the result.
        try {
            Call call = buildClient(request).newCall(buildPostRequest(request));
            result = parseResponse(call, request, call.execute(), type);
            result.request = request;
        } catch (Exception ex) {
            result = new HttpResponse<>();
            result.request = request;
            result.exception = new HttpException(-1, ex.getMessage(), ex);
        }
        return result;
    }

    @Override
    public <T> void submitGet(@NonNull GetRequest request, @NonNull ResponseCallback<T> callback) {
        final MainThreadCallback<T> mainCallback = new MainThreadCallback<>(request, callback);
        if (shouldRequestNetwork(request, mainCallback)) {
            mainCallback.onStart();
            buildClient(request).newCall(buildGetRequest(request)).enqueue(new CallCallbackAdapter<T>(request, mainCallback));
        }
    }

    /**
     * Bridges OkHttp's Callback to a MainThreadCallback, and OkHttp runs these methods on its
     * dispatcher threads.
     */
    private class CallCallbackAdapter<T> implements Callback {

        private BaseRequest request;
        private ResponseCallback<T> callback;

        public CallCallbackAdapter(@NonNull BaseRequest request, @NonNull ResponseCallback<T> callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // onFinish(false) comes before the result and onFinish(true) after it, so the caller
            // sees both around every network outcome.
            callback.onFinish(false);
            HttpException exception = new HttpException(-1, "http response, network error!!!", e);
            callback.onFailure(request, exception);
            callback.onFinish(true);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            callback.onFinish(false);
            try {
                if (request.getAction() == Action.DOWNLOAD) {
                    handleDownload(call, (DownloadRequest) request, response, callback);
                } else if (request.getAction() == Action.UPLOAD) {
                    handleUpload(call, request, response, callback);
                } else {
                    dispatchResponse(call, request, response, callback);
                }
            } catch (IOException e) {
                // An IOException from a handler is reported as a network failure before this call.
                callback.onFailure(request, new HttpException(-1, "http response, network error!!!", e));
            }
            callback.onFinish(true);
        }
    }

    /**
     * onProgress, onFinish, onFailure and onResponse are posted to the main handler. onStart and
     * onSuccess run on the calling thread, so a cache hit is delivered synchronously from submit.
     */
    private class MainThreadCallback<T> extends ResponseCallback<T> {
        private BaseRequest request;
        private ResponseCallback<T> callback;

        public MainThreadCallback(BaseRequest request, ResponseCallback callback) {
            super(callback);
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            HttpLog.debug("onStart- [url : %s]", request.getUrl());
            callback.onStart();
        }

        @Override
        public void onProgress(final long total, final long current) {
            // The percent is current over total times 100, truncated, so 512 of 2048 bytes logs
            // 25.
            HttpLog.debug("onProcess- [url : %s, percent : %s]", request.getUrl(), (int) (1f * current / total * 100));
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(total, current);
                }
            });
        }

        @Override
        public void onFinish(final boolean done) {
            HttpLog.debug("onFinish- [url : %s, callbackFinish : %s]", request.getUrl(), done);
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(done);
                }
            });
        }

        @Override
        public void onFailure(@NonNull final BaseRequest request, @NonNull final HttpException exception) {
            HttpLog.debug("onFail- [url : %s, message : %s]", request.getUrl(), exception.getMessage());
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, exception);
                }
            });
        }

        @Override
        public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<T> result) {
            HttpLog.debug("onCache- [url : %s, content : %s]", request.getUrl(), result.body);
            callback.onSuccess(request, result);
        }

        @Override
        public void onResponse(@NonNull final BaseRequest request, @NonNull final HttpResponse<T> result) {
            HttpLog.debug("onResponse- [url : %s, code : %s, content : %s]", request.getUrl(), result.code, result.body);
            // Caching runs on the OkHttp thread before the post, and only when the caller's filter
            // accepts the data. A failed cache write replaces onResponse with an -18 onFailure.
            if (request instanceof CacheableRequest) {
                if (filter(result.data)) {
                    try {
                        writeCache((CacheableRequest) request, result);
                    } catch (Exception ex) {
                        HttpException exception = new HttpException(-18, "http response, cache fail!!!", ex);
                        onFailure(request, exception);
                        return;
                    }
                }
            }
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(request, result);
                }
            });
        }

        @Override
        public boolean filter(T data) {
            return callback.filter(data);
        }

    }

}
