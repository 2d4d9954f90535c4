/*
 * Receives whether the logged-in user has a login password.
 */
package com.ixlavel.trust.mine.password.login;

public interface PwdCheckCallback {
    void onChecked(boolean isPwdSet);
}
