package com.ixlavel.trust.service.auth;

import android.os.Bundle;

/**
 * Used by continueReserveWithLogin, with onFinished as a path separate from the result.
 */
public interface AuthCallback {
    void onResult(int resultCode, Bundle bundle);

    void onFinished();
}
