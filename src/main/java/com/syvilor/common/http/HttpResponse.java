/*
 * Carries one HTTP result: status code, converted data, raw body, headers, the originating request
 * and any exception.
 */
package com.syvilor.common.http;

import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;

import java.util.Map;

public class HttpResponse<T> {

    public int code;

    public T data;

    public String body;

    public BaseRequest request;

    public Map<String, String> headers;

    public HttpException exception;

    public HttpResponse() {

    }

    public HttpResponse(T data) {
        this.data = data;
    }

    public HttpResponse(int code) {
        this.code = code;
        this.body = body;
    }

    public HttpResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public boolean isSuccessful() {
        // Needs a 2xx code and no exception. A 204 with no exception succeeds, a 200 with an
        // exception does not, and the default code 0 never does.
        return code >= 200 && code < 300 && exception == null;
    }
}
