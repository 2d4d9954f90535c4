package com.syvilor.common.permissions;

/**
 * Receives the outcome of a permission request, e.g. the permissions granted or denied.
 */
public interface Action<T> {
    void onAction(T data);
}
