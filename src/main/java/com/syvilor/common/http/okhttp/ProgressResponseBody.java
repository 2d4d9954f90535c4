/*
 * Wraps a response body so that reading it reports cumulative bytes read, against the delegate's
 * content length, to a listener. source() lazily builds one buffered, counting source over the
 * delegate and returns it on every call, so all reads share one counter.
 */
package com.syvilor.common.http.okhttp;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressListener listener;

    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted
                totalRead += read != -1 ? read : 0;
                // This runs on every read, including the final -1 read, so completion is reported
                // once more with the same count. contentLength is -1 when the length is unknown.
                listener.onProgress(delegate.contentLength(), totalRead);
                return read;
            }
        };
    }


    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }

}
