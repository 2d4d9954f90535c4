/*
 * A callback for file requests in which every hook, onResponse included, is empty and filter
 * rejects every file. A subclass overrides just the events it needs, such as progress, success or
 * failure, and inherits no-ops for the rest.
 */
package com.zallara.ff.base.net;

import androidx.annotation.NonNull;

import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.http.request.BaseRequest;

import java.io.File;

public class FileCallback extends ResponseCallback<File> {
    @Override
    public boolean filter(File data) {
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long totalLength, long currentLength) {
    }

    @Override
    public void onFinish(boolean done) {
    }

    @Override
    public void onFailure(@NonNull BaseRequest request, @NonNull HttpException exception) {
    }

    @Override
    public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<File> response) {
    }

    @Override
    public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<File> response) {
    }
}
