/*
 * Interceptor that re-sends a request while the response is not 2xx, up to maxRetries sends in
 * all, closing each discarded response.
 */
package com.syvilor.common.http.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重试拦截器。
 */
public class RetryInterceptor implements Interceptor {
    public int maxRetries;
    private int retryCount = 1;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // attempts starts at 1 for the first send, so maxRetries counts total sends. With
        // maxRetries 3 and repeated 503s, the request goes out three times and the third response
        // is returned. IOExceptions from proceed are not retried here.
        int attempts = retryCount;
        while (!response.isSuccessful() && attempts < maxRetries) {
            attempts++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
