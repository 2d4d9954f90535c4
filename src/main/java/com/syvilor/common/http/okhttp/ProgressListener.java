/*
 * Receives transfer progress as the total bytes expected and the bytes moved so far, and the
 * engine's uploads and downloads call it from OkHttp's threads.
 */
package com.syvilor.common.http.okhttp;

/**
 * 进度监听器。
 */
public interface ProgressListener {
    void onProgress(long total, long current);
}
