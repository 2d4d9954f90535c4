/*
 * Receives the result of the account-opening flow started by LoginStateCallback, clears the tab
 * manager's switchPending flag on any result, and selects the waiting tab only for RESULT_OK.
 */
package com.ixlavel.trust.home.tab;

import android.app.Activity;
import android.os.Bundle;

import com.ixlavel.trust.service.auth.ResultCallback;

class LoginResultCallback implements ResultCallback {

    final LoginStateCallback loginStateCallback;

    LoginResultCallback(LoginStateCallback loginStateCallback) {
        this.loginStateCallback = loginStateCallback;
    }

    @Override
    public void onResult(int result, Bundle data) {
        loginStateCallback.tabManager.switchPending = false;
        if (result == Activity.RESULT_OK) {
            loginStateCallback.tabManager.selectTab(loginStateCallback.tabIndex);
        }
    }
}
