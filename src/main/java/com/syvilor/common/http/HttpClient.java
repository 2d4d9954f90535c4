/*
 * Holds the executor, converter, key-value store and request config chosen through the Builder,
 * and hands out request objects bound to that executor. Construction passes the new client to the
 * executor's attach before any request can exist. Each new request factory builds a fresh request
 * on the executor and sets its url. Cancellation goes to the executor by tag.
 */
package com.syvilor.common.http;

import androidx.annotation.NonNull;

import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.http.request.DownloadRequest;
import com.syvilor.common.http.request.GetRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.http.request.UploadRequest;

public class HttpClient {

    private RequestConfig config;
    private HttpExecutor executor;
    private KeyValueStore store;
    private Converter converter;

    public void cancelRequest(@NonNull BaseRequest request) {
        // Cancels by the request's tag, so it reaches whatever the executor holds under that tag
        // rather than this one object alone.
        cancelByTag(request.getTag());
    }

    public void cancelByTag(@NonNull Object tag) {
        executor.cancelByTag(tag);
    }

    public DownloadRequest newFileRequest(String url) {
        return new DownloadRequest(getExecutor()).url(url);
    }

    public GetRequest newGetRequest(String url) {
        return new GetRequest(getExecutor()).url(url);
    }

    public KeyValueStore getStore() {
        return store;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public HttpExecutor getExecutor() {
        return executor;
    }

    public Converter getConverter() {
        return converter;
    }

    public PostRequest newPostRequest(String url) {
        return new PostRequest(getExecutor()).url(url);
    }

    public UploadRequest newUploadRequest(String url) {
        return new UploadRequest(getExecutor()).url(url);
    }

    private HttpClient(Builder builder) {
        executor = builder.executor;
        converter = builder.converter;
        store = builder.store;
        config = builder.config;
        // An executor must have been set on the Builder. With none, this line throws
        // NullPointerException and no client is returned, while the other three fields may stay
        // null.
        executor.attach(this);
    }

    public static class Builder {

        private RequestConfig config;
        private HttpExecutor executor;
        private KeyValueStore store;
        private Converter converter;

        /**
         * Setters may be called in any order and repeated, and the last value wins. Because build
         * only copies fields, one Builder can produce several clients, each attaching the same
         * executor.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }

        public Builder setStore(KeyValueStore store) {
            this.store = store;
            return this;
        }

        public Builder setExecutor(HttpExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setConfig(RequestConfig config) {
            this.config = config;
            return this;
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }
    }
}
