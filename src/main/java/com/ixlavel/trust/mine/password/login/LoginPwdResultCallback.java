/*
 * Receives whether a set or reset page finished with RESULT_OK.
 */
package com.ixlavel.trust.mine.password.login;

public interface LoginPwdResultCallback {
    void onResult(boolean success);
}
