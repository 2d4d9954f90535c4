/*
 * Implements LoginPwdNavigator on top of the user session and the password API. promptSetPwd runs
 * the tip flow: it stops if the user is logged out or already has a password, confirms the state
 * through checkPwdSet, then fetches the pop config so PwdTipCallback can queue a dialog. The
 * navigate methods open the set and reset pages for a result and turn RESULT_OK into a boolean for
 * the caller.
 */
package com.ixlavel.trust.mine.password.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.password.login.reset.LoginPasswordApi;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class LoginPwdNavigatorImpl implements LoginPwdNavigator {
    private LoginPasswordApi pwdRepository;

    public LoginPwdNavigatorImpl() {
        pwdRepository = new LoginPasswordApi();
    }

    /**
     * Asynchronous; PwdTipCallback decides from the fetched config whether a dialog is queued at
     * all.
     */
    private void showSetPwdDialog(final FragmentActivity activity) {
        pwdRepository.fetchLoginPasswdSetPop(new PwdTipCallback(this, activity));
    }


    @Override
    public void navigateToSetPwd(FragmentActivity activity, final LoginPwdResultCallback callback) {
        // A null callback is allowed; the page still opens and its result is dropped, as
        // SetPwdAction does.
        RouterNavigator.startClassForResult(activity, SetLoginPwdActivity.class, new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent intent) {
                if (null != callback) {
                    callback.onResult(resultCode == Activity.RESULT_OK);
                }
            }
        });
    }

    @Override
    public void checkPwdSet(final PwdCheckCallback callback) {
        if (null == callback) {
            return;
        }
        UserSession session = ServiceLocator.get(UserSession.class);
        // When logged out this returns without calling the callback, so callers must not wait on
        // it.
        if (!session.isLoggedIn()) {
            return;
        }
        // A locally known password answers synchronously; otherwise user info is fetched, and a
        // null user info counts as not set.
        if (session.isPasswdSet()) {
            callback.onChecked(true);
        } else {
            session.fetchUserInfo(new UserInfoCallback() {
                @Override
                public void onUserInfo(UserInfo userInfo) {
                    callback.onChecked(null != userInfo && userInfo.passwdSet);
                }
            });
        }
    }

    @Override
    public void promptSetPwd(final FragmentActivity activity) {
        final UserSession userSession = ServiceLocator.get(UserSession.class);
        if (!userSession.isLoggedIn()) {
            return;
        }
        if (userSession.isPasswdSet()) {
            return;
        }
        // The local flag was just seen as false, so checkPwdSet normally takes its fetch path
        // here.
        this.checkPwdSet(new PwdCheckCallback() {
            @Override
            public void onChecked(boolean isPwdSet) {
                if (!isPwdSet) {
                    showSetPwdDialog(activity);
                }
            }
        });
    }

    @Override
    public void navigateToResetPwd(Activity activity, String codeType, String mobile, String smsToken,
                                   final LoginPwdResultCallback callback) {
        // Any empty argument fails fast with false and no page opens.
        if (StringUtils.isEmpty(codeType) || StringUtils.isEmpty(mobile) || StringUtils.isEmpty(smsToken)) {
            if (null != callback) {
                callback.onResult(false);
            }
            return;
        }
        RouterNavigator.startActivityForResultDefault(activity,
                ResetLoginPwdActivity.getIntent(activity, codeType, mobile, smsToken), new RouterResultCallback() {
                    @Override
                    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent intent) {
                        if (null != callback) {
                            // Only RESULT_OK counts as success; a cancel or any other code reports
                            // false.
                            if (resultCode == Activity.RESULT_OK) {
                                callback.onResult(true);
                            } else {
                                callback.onResult(false);
                            }
                        }
                    }
                });
    }
}
