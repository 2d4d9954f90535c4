/*
 * Static holder for the shared HttpClient; init must run before any getClient call. It wires the
 * OkHttp engine, JsonConverter, the HttpCacheAdapter store and the given config, and routes client
 * logging to LogUtil. Calling init again replaces the client.
 */
package com.zallara.ff.base.net;

import androidx.annotation.NonNull;

import com.syvilor.common.http.HttpClient;
import com.syvilor.common.http.RequestConfig;
import com.syvilor.common.http.log.HttpLog;
import com.syvilor.common.http.log.Logger;
import com.syvilor.common.http.okhttp.OkHttpEngine;
import com.syvilor.common.util.LogUtil;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private static HttpClient httpClient;

    public static void init(@NonNull OkHttpClient okHttpClient, @NonNull RequestConfig config) {
        httpClient = new HttpClient.Builder()
                .setExecutor(new OkHttpEngine(okHttpClient))
                .setConverter(new JsonConverter())
                .setStore(new HttpCacheAdapter())
                .setConfig(config)
                .build();
        // The tag argument is dropped; only the message and args reach LogUtil.
        HttpLog.configure(false, new Logger() {
            @Override
            public void debug(String tag, String message, Object... args) {
                LogUtil.debug(message, args);
            }

            @Override
            public void error(String tag, String message, Object... args) {
                LogUtil.error(message, args);
            }
        });
    }

    public static HttpClient getClient() {
        if (httpClient == null) {
            // Calls made before init fail fast here instead of returning null.
            throw new RuntimeException("Http not initialized.");
        }
        return httpClient;
    }
}
