/*
 * Handles the user info fetched when a logged-in user taps the product tab: null info ends the
 * attempt, an account that isn't opened starts account opening with LoginResultCallback, and an
 * opened account selects the tab right away.
 */
package com.ixlavel.trust.home.tab;

import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.renvonia.common.mis.ServiceLocator;

/**
 * 判断用户是否已经开户
 */
class LoginStateCallback implements UserInfoCallback {

    final IndexTabManager tabManager;

    final int tabIndex;

    LoginStateCallback(IndexTabManager tabManager, int tabIndex) {
        this.tabManager = tabManager;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            tabManager.switchPending = false;
        } else if (!userInfo.openAccount) {
            // switchPending stays true here until LoginResultCallback receives the result.
            ServiceLocator.get(AuthActions.class)
                    .openAccountWithLogin(tabManager.activity, new LoginResultCallback(this));
        } else {
            tabManager.switchPending = false;
            tabManager.selectTab(tabIndex);
        }
    }
}
