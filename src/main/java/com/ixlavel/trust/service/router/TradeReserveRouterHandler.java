/*
 * Router handler that starts the trade reservation flow for the reserveId route parameter and
 * reports its outcome to the router callback.
 */
package com.ixlavel.trust.service.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.flow.ReserveFlow;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.page.BizActivity;

/**
 * 交易预约 routerHandler
 */
public class TradeReserveRouterHandler implements IRouterHandler {

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult callback) {
        Bundle bundle = routerInfo.getBundle();
        // Null when the route has no reserveId; the value goes to the flow unchecked.
        String reserveId = bundle.getString("reserveId");
        BizActivity bizActivity = null;
        // Only a BizActivity context is passed on; any other context gives the flow a null
        // activity.
        if (context instanceof BizActivity) {
            bizActivity = (BizActivity) context;
        }
        ReserveFlow reserveFlow = new ReserveFlow(bizActivity, reserveId);
        reserveFlow.start(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Bundle bundle) {
                if (callback == null) {
                    return;
                }
                // RESULT_OK calls onSuccess and every other code calls onFailure with no detail; a
                // null callback skips reporting.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(null);
                }
            }
        });

    }
}
