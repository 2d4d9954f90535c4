/*
 * Contract for checking whether a login password is set, prompting for one, and opening the set
 * and reset pages.
 */
package com.ixlavel.trust.mine.password.login;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public interface LoginPwdNavigator {
    void promptSetPwd(FragmentActivity activity);

    /**
     * The answer comes through the callback and may arrive asynchronously.
     */
    void checkPwdSet(PwdCheckCallback callback);

    void navigateToSetPwd(FragmentActivity activity, LoginPwdResultCallback callback);

    void navigateToResetPwd(Activity activity, String codeType, String phone, String token, LoginPwdResultCallback
            callback);
}
