/*
 * Router handler that runs the benefit-confirmation flow for the reserveId route parameter and
 * returns its outcome either as a raw activity result or as success or failure.
 */
package com.ixlavel.trust.service.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.flow.BenefitConfirmFlow;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.page.BizActivity;

/**
 * 认领收益 routerHandler
 */
public class ConfirmBenefitRouterHandler implements IRouterHandler {

    /**
     * Kept in a field across calls, so a context that is not a BizActivity leaves the previous
     * value in place; it is null before the first one.
     */
    private BizActivity activity;

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult callback) {
        Bundle bundle = routerInfo.getBundle();
        // Null when the route carries no reserveId.
        String reserveId = bundle.getString("reserveId");
        if (context instanceof BizActivity) {
            activity = (BizActivity) context;
        }
        BenefitConfirmFlow reserveFlow = new BenefitConfirmFlow(activity, reserveId);
        reserveFlow.start(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Bundle bundle) {
                if (callback != null) {
                    // A callback that accepts activity results gets the raw code with request code
                    // 666, matching the route's @RequestCode, and an empty Intent; other callbacks
                    // get success only for RESULT_OK.
                    if (callback instanceof OnActivityResult) {
                        ((OnActivityResult) callback).onActivityResult(activity, 666, resultCode, new Intent());
                    } else {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(null);
                        }
                    }
                }
            }
        });

    }
}
