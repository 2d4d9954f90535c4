/*
 * Gives every ResponseCallback method an empty body and makes filter return false, so subclasses
 * override only the events they need. It stays abstract, so it is always subclassed, and the Type
 * lookup sees the concrete class.
 */
package com.syvilor.common.http.callback;

import androidx.annotation.NonNull;

import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;

public abstract class SimpleCallback<T> extends ResponseCallback<T> {

    @Override
    public void onStart() {

    }

    @Override
    public boolean filter(T t) {
        // False is what every subclass gets unless it overrides filter.
        return false;
    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onFinish(boolean done) {

    }

    @Override
    public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {

    }

    @Override
    public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<T> response) {

    }

    @Override
    public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<T> response) {

    }
}
