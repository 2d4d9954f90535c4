/*
 * Handles the tab route by reading index from the route bundle, then either launching TabActivity
 * or switching tabs on the TabActivity already on top.
 */
package com.ixlavel.trust.home.tab.router;

import android.content.Context;
import android.os.Bundle;

import com.ixlavel.trust.home.tab.TabActivity;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.lifecycle.ActivityStackManager;

public class TabRouteHandler implements IRouterHandler {

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult onRouterResult) {
        Bundle bundle = routerInfo.getBundle();

        if (bundle == null) {
            return;
        }
        // getInt returns 0 when index is missing, so a route without it opens index 0; negative
        // values are ignored.
        int index = bundle.getInt("index");
        if (index >= 0) {
            // Open the tab page if it is not on top, otherwise just switch tabs
            if (!(ActivityStackManager.getInstance().getTopActivity() instanceof TabActivity)) {
                TabActivity.start(context, index);
            } else {
                TabActivity.setCurrentTab(index);
            }
        }
    }
}
