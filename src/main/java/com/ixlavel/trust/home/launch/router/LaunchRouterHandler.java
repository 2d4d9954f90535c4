/*
 * Handles the launch route. It reads url and needOpenTab from the route's bundle and starts
 * LaunchActivity with the intent that getNotificationEnterIntent builds.
 */
package com.ixlavel.trust.home.launch.router;

import android.content.Context;
import android.os.Bundle;

import com.ixlavel.trust.home.launch.LaunchActivity;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;

public class LaunchRouterHandler implements IRouterHandler{
    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult onRouterResult) {
        Bundle bundle = routerInfo.getBundle();
        // A route without a bundle returns here and starts nothing.
        if (null == bundle) {
            return;
        }
        // needOpenTab falls back to false when the key is absent, and a missing url is passed on
        // as null.
        context.startActivity(LaunchActivity.getNotificationEnterIntent(
                context,
                bundle.getString("url"),
                bundle.getBoolean("needOpenTab", false)));

    }
}
