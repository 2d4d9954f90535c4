package com.renvonia.common.router;

/**
 * Result of one routed URL.
 */
public interface OnRouterResult {
    void onSuccess();

    void onFailure(Exception e);
}
