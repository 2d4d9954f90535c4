/*
 * Implemented by InvestAuthManager: verify with or without a callback, or query the investor auth
 * status.
 */
package com.ixlavel.trust.invest.authenticate;

import androidx.fragment.app.FragmentActivity;

public interface InvestAuthChecker {

    void verifyAuthenticate(FragmentActivity activity, AuthCallback callback);

    void queryAuthStatus(AuthResultCallback callback);

    void ensureAuthenticated(FragmentActivity activity);
}
