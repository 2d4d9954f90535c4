/*
 * Builds a multipart upload. The caller sets either a body object or form params, plus any number
 * of files, and execute then passes the request to the executor's upload path. Files are kept in
 * the order they were added, each with its part name and media type.
 */
package com.syvilor.common.http.request;

import com.syvilor.common.http.Action;
import com.syvilor.common.http.HttpExecutor;
import com.syvilor.common.http.callback.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A multipart form: either one object part (the body, serialized, in the part "data") or the
 * key/value params, then the files.
 */
public class UploadRequest extends BaseRequest<UploadRequest> {

    private Object objectParam;
    private final List<FormFile> files = new ArrayList<>();

    public UploadRequest(HttpExecutor executor) {
        super(executor);
    }

    /**
     * The body goes out in the part named by getObjectParamName.
     */
    public UploadRequest body(Object body) {
        this.objectParam = body;
        return this;
    }

    /**
     * Same as params, but named for form use; values are stored as text.
     */
    public UploadRequest formParams(Map<String, ?> params) {
        return params(params);
    }

    public UploadRequest addFile(String name, File file) {
        // A file added without a stated type is sent as generic binary.
        return addFile(name, file, "application/octet-stream");
    }

    public UploadRequest addFile(String name, File file, String mediaType) {
        // Duplicates are kept, so adding the same name twice gives two parts.
        files.add(new FormFile(name, file, mediaType));
        return this;
    }

    public Object getObjectParam() {
        return objectParam;
    }

    public String getObjectParamName() {
        return "data";
    }

    public List<FormFile> getFiles() {
        // Returns the list itself, so changing it changes this request's files.
        return files;
    }

    @Override
    public Action getAction() {
        return Action.UPLOAD;
    }

    @Override
    public <T> void execute(ResponseCallback<T> callback) {
        executor.submitUpload(this, callback);
    }

    public static class FormFile {
        public final String name;
        public final File file;
        public final String mediaType;

        public FormFile(String name, File file, String mediaType) {
            this.name = name;
            this.file = file;
            this.mediaType = mediaType;
        }
    }
}
