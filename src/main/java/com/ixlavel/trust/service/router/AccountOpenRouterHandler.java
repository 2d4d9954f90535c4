/*
 * Router handler that runs the account-opening flow and turns its result code into the router's
 * success or failure callback.
 */
package com.ixlavel.trust.service.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.flow.OpenAccountFlow;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.page.BizActivity;

/**
 * 开户 routerHandler
 */
public class AccountOpenRouterHandler implements IRouterHandler {

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult callback) {
        // A context that is not a BizActivity leaves this null, and the flow is still started with
        // it.
        BizActivity bizActivity = null;
        if (context instanceof BizActivity) {
            bizActivity = (BizActivity) context;
        }
        OpenAccountFlow openAccountFlow = new OpenAccountFlow(bizActivity);
        openAccountFlow.start(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Bundle bundle) {
                // RESULT_OK calls onSuccess; any other code, including cancel, calls onFailure
                // with no detail.
                if (callback == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(null);
                }
            }
        });
    }
}
