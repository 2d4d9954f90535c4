package com.syvilor.common.http.request;

import com.syvilor.common.http.Action;
import com.syvilor.common.http.HttpExecutor;
import com.syvilor.common.http.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * What every request has: url, headers, key/value params and a tag to cancel it by (its url when
 * none is set). Setters return the request itself, typed as the concrete request, for chaining.
 * Timeouts of -1 and a retry count of 0 keep the client's settings.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final HttpExecutor executor;
    private String url;
    private Object tag;
    private Map<String, String> headers;
    private Map<String, String> params;

    public BaseRequest(HttpExecutor executor) {
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R url(String url) {
        this.url = url;
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.putAll(headers);
        return self();
    }

    /**
     * Values are kept as text, as they go out in a query or form.
     */
    public R params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                param(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    public R param(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, String.valueOf(value));
        return self();
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag != null ? tag : url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Action getAction() {
        return Action.REQUEST;
    }

    public long getConnectTimeout() {
        return -1;
    }

    public long getReadTimeout() {
        return -1;
    }

    public long getWriteTimeout() {
        return -1;
    }

    public int getRetryCount() {
        return 0;
    }

    /**
     * Sends the request; the callback hears of it on the main thread.
     */
    public abstract <T> void execute(ResponseCallback<T> callback);
}
