package com.syvilor.common.http.exception;

/**
 * A failed request: errorCode -1 is a network error, the other negative codes are the engine's
 * own (-16 empty body, -17 (de)serialization, -18 cache, -19 download, -32 bad reply).
 */
public class HttpException extends Exception {

    private final int errorCode;

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
