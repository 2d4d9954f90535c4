package com.ixlavel.trust.service.login.login.fingerprint;

public interface FingerprintCallback {

    /**
     * Will be called when the fingerprint is not recognized.
     *
     */
    void onFailed();

    /**
     * Will be called when authentication is locked out.
     *
     */
    void onError(String errorMessage);

    /**
     * Will be called when authentication succeeds.
     *
     */
    void onSucceeded();

}
