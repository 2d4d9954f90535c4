/*
 * Mutable, chainable settings for requests: three timeouts, a listener, and header and parameter
 * maps. The maps stay null until the first add or set call, so their getters can return null.
 */
package com.syvilor.common.http;

import com.syvilor.common.http.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {

    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private Listener listener;
    private Map<String, String> headers;
    private Map<String, Object> params;

    public RequestConfig() {
        // Every timeout starts at 10 * 1000 = 10000 until its setter replaces it.
        connectTimeout = 10 * 1000L;
        readTimeout = 10 * 1000L;
        writeTimeout = 10 * 1000L;
    }

    public RequestConfig setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public Listener getListener() {
        return listener;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public RequestConfig addHeader(String name, String value) {
        // Created on the first add. A repeated name overwrites its earlier value.
        if (headers == null) {
            headers = new HashMap<>(1);
        }
        headers.put(name, value);
        return this;
    }

    /**
     * Keeps the caller's map itself, so later addHeader calls write into it and throw if it cannot
     * be modified. Passing null returns to the unset state.
     */
    public RequestConfig setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestConfig addParam(String name, Object value) {
        if (params == null) {
            params = new HashMap<>(1);
        }
        params.put(name, value);
        return this;
    }

    /**
     * Shares the caller's map the same way setHeaders does, so later addParam calls fill the given
     * map.
     */
    public RequestConfig setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public RequestConfig setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public RequestConfig setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public RequestConfig setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * Single hook taking a BaseRequest. Only one is held, so setListener replaces any earlier
     * listener.
     */
    public interface Listener {

        void onRequest(BaseRequest request);

    }
}
