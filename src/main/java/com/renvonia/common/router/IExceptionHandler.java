package com.renvonia.common.router;

/**
 * Told about every URL that could not be routed.
 */
public interface IExceptionHandler {
    void handler(String url, Exception e);
}
