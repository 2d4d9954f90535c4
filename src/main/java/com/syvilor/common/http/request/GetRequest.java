/*
 * Hands itself to the executor's GET path; url, params, headers and cache strategy all come from
 * the parent classes.
 */
package com.syvilor.common.http.request;

import com.syvilor.common.http.HttpExecutor;
import com.syvilor.common.http.callback.ResponseCallback;

/**
 * A GET whose params go into the query.
 */
public class GetRequest extends CacheableRequest<GetRequest> {

    public GetRequest(HttpExecutor executor) {
        super(executor);
    }

    @Override
    public <T> void execute(ResponseCallback<T> callback) {
        executor.submitGet(this, callback);
    }
}
