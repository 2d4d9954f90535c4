/*
 * Three outcomes a login attempt can report: success, failure or cancel.
 */
package com.ixlavel.trust.service.auth2;

public interface LoginCallback {
    void onSuccess();

    void onFailure();

    void onCancel();
}
