package com.ixlavel.trust.service.auth;

import android.os.Bundle;

/**
 * Used by continueReserveWithLogin, with onFailure as a path separate from the result.
 */
public interface AuthCallback {
    void onResult(int requestCode, Bundle bundle);

    void onFailure();
}
