package com.renvonia.common.router;

import android.content.Context;

/**
 * Applies a route declared with @RouterHandler; it reports through the result itself.
 */
public interface IRouterHandler {
    void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult result);
}
