/*
 * Abstract base for request callbacks. It records the Type that responses are read as, and adds
 * filter to the listener methods. Every callback method is left to subclasses.
 */
package com.syvilor.common.http.callback;

import androidx.annotation.NonNull;

import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.http.util.TypeUtils;

import java.lang.reflect.Type;

public abstract class ResponseCallback<T> implements ResponseListener<T> {

    protected Type responseType;

    public ResponseCallback() {
        // Computed once through TypeUtils.getGenericType from the runtime class, which is the
        // concrete subclass, never this abstract class.
        responseType = TypeUtils.getGenericType(getClass());
    }

    public Type getResponseType() {
        return responseType;
    }

    public ResponseCallback(ResponseCallback responseCallback) {
        // Copies the other callback's recorded Type instead of computing one, so a wrapping
        // callback keeps the type of the callback it wraps.
        this.responseType = responseCallback.getResponseType();
    }

    @Override
    public abstract void onStart();

    @Override
    public abstract void onProgress(long total, long current);

    /**
     * The only abstract method here that ResponseListener does not declare.
     */
    public abstract boolean filter(T t);

    @Override
    public abstract void onFinish(boolean done);

    @Override
    public abstract void onFailure(@NonNull BaseRequest request, @NonNull HttpException e);

    @Override
    public abstract void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<T> response);

    @Override
    public abstract void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<T> response);
}
