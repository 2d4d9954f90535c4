package com.syvilor.common.http.request;

import com.syvilor.common.http.HttpExecutor;
import com.syvilor.common.http.callback.ResponseCallback;

/**
 * A POST: a body object goes out as JSON, otherwise the params go out as a form.
 */
public class PostRequest extends CacheableRequest<PostRequest> {

    private Object body;

    public PostRequest(HttpExecutor executor) {
        super(executor);
    }

    public PostRequest body(Object body) {
        this.body = body;
        return this;
    }

    public Object getBody() {
        return body;
    }

    @Override
    public <T> void execute(ResponseCallback<T> callback) {
        executor.submitPost(this, callback);
    }
}
