/*
 * Wraps a request body so that each chunk written toward the network reports cumulative progress
 * to a listener. writeTo wraps the given sink in a counting ForwardingSink and lets the delegate
 * write through a buffer on top of it. Content type and length pass straight through to the
 * delegate.
 */
package com.syvilor.common.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传进度包装器。
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    private final ProgressListener listener;

    /**
     * Wraps the sink of the latest writeTo; a retry or redirect writes the body again to a new one.
     */
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // The counters live in each wrapper, so every writeTo starts counting from zero.
            long written = 0L;
            long total = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched at the first write, and a zero-length result is fetched
                // again on every later write.
                if (total == 0) {
                    total = contentLength();
                }
                written += byteCount;
                listener.onProgress(total, written);
            }
        };
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(this.sink);
        // Flushing pushes the bytes still held in the buffer through the counting sink. Without
        // it, the tail of the body and the final progress report could be lost.
        this.sink.flush();
    }

}
