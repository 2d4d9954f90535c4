package com.renvonia.common.router;

import android.content.Context;

/**
 * Runs before a route opens (declared with @Task) and lets it pass, stop or fail.
 */
public interface IRouterTask {
    void execute(Context context, RouterInfo routerInfo, OnTaskResult callback);
}
