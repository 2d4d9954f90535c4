package com.syvilor.common.http.request;

import com.syvilor.common.http.Action;
import com.syvilor.common.http.HttpExecutor;
import com.syvilor.common.http.callback.ResponseCallback;

import java.io.File;

/**
 * A GET whose body is written to a file: the store dir is the file's folder and the cache key its
 * name, so an existing file counts as the cached reply.
 */
public class DownloadRequest extends CacheableRequest<DownloadRequest> {

    private File file;

    public DownloadRequest(HttpExecutor executor) {
        super(executor);
    }

    public DownloadRequest file(File file) {
        this.file = file;
        return this;
    }

    public File getFile() {
        return file;
    }

    public File getStoreDir() {
        return file == null ? null : file.getParentFile();
    }

    @Override
    public String getCacheKey() {
        return file == null ? null : file.getName();
    }

    @Override
    public Action getAction() {
        return Action.DOWNLOAD;
    }

    @Override
    public <T> void execute(ResponseCallback<T> callback) {
        executor.submitDownload(this, callback);
    }
}
