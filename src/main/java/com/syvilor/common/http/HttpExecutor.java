/*
 * Contract for running the requests HttpClient creates. attach receives the owning client. The
 * submit methods return nothing and report through a ResponseCallback, while the execute methods
 * return an HttpResponse for the given response Type.
 */
package com.syvilor.common.http;

import androidx.annotation.NonNull;

import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.http.request.DownloadRequest;
import com.syvilor.common.http.request.GetRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.http.request.UploadRequest;

import java.lang.reflect.Type;

public interface HttpExecutor {

    void attach(HttpClient httpClient);

    /**
     * HttpClient routes both cancelRequest and cancelByTag here.
     */
    void cancelByTag(@NonNull Object tag);

    <T> void submitDownload(@NonNull DownloadRequest request, @NonNull ResponseCallback<T> callback);

    <T> void submitGet(@NonNull GetRequest request, @NonNull ResponseCallback<T> callback);

    <T> void submitPost(@NonNull PostRequest request, @NonNull ResponseCallback<T> callback);

    <T> void submitUpload(@NonNull UploadRequest request, @NonNull ResponseCallback<T> callback);

    @NonNull <T> HttpResponse<T> executeGet(@NonNull GetRequest request, @NonNull Type responseType);

    @NonNull <T> HttpResponse<T> executePost(@NonNull PostRequest request, @NonNull Type responseType);

}
