/*
 * Receives the fetched user info and opens the bank card manager when realPassed is true.
 * Otherwise, if the context is a FragmentActivity, it asks AuthActions to open the login and
 * account flow and passes a VerifyDialogCallback for the outcome.
 */
package com.ixlavel.trust.mine.bank.router;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.renvonia.common.mis.ServiceLocator;

class CardCheckCallback implements UserInfoCallback {
    final BankCardRouter router;
    final Context context;

    CardCheckCallback(BankCardRouter router, Context context) {
        this.router = router;
        this.context = context;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // A null user info, or a failed check with a context that is not a FragmentActivity, ends
        // the flow without showing anything.
        if (userInfo != null) {
            if (userInfo.realPassed) {
                router.openBankCardManager(context);
            } else if (context instanceof FragmentActivity) {
                AuthActions authActions = ServiceLocator.get(AuthActions.class);
                authActions.openAccountWithLogin((FragmentActivity) context,
                        new VerifyDialogCallback(this));
            }
        }
    }
}
