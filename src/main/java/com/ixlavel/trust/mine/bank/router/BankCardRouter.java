/*
 * Answers a router request by first fetching the current user's info through UserSession.
 * CardCheckCallback then either opens BankCardManagerActivity at once or starts verification, and
 * VerifyDialogCallback opens it once verification succeeds.
 */
package com.ixlavel.trust.mine.bank.router;

import android.content.Context;

import com.ixlavel.trust.mine.bank.BankCardManagerActivity;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.router.RouterNavigator;

public class BankCardRouter implements IRouterHandler {
    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult onResult) {
        UserSession userSession = ServiceLocator.get(UserSession.class);
        userSession.fetchUserInfo(new CardCheckCallback(this, context));
    }

    /**
     * Package-level entry point that both callbacks use to start the manager screen with the
     * context first given to applyRouter.
     */
    final void openBankCardManager(Context context) {
        RouterNavigator.startActivityClass(context, BankCardManagerActivity.class);
    }
}
