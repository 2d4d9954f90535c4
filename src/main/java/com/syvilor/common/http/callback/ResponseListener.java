package com.syvilor.common.http.callback;

import androidx.annotation.NonNull;

import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;

/**
 * Package-private; code outside this package reaches it only through ResponseCallback.
 */
interface ResponseListener<T> {

    void onStart();

    void onProgress(long total, long current);

    /**
     * Called twice for each outcome, failures included: with done false just before it is
     * delivered and with done true just after.
     */
    void onFinish(boolean done);

    void onFailure(@NonNull BaseRequest request, @NonNull HttpException e);

    void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<T> response);

    void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<T> response);

}
