package com.renvonia.common.router;

/**
 * Outcome of one IRouterTask: success runs the next task or the route, error fails the route,
 * cancel stops it without an error.
 */
public interface OnTaskResult {
    void success();

    void error(String message);

    void cancel();
}
