package com.renvonia.common.router;

import android.content.Context;

/**
 * Takes every URL of the scheme it is added for (e.g. http and https) instead of the routes.
 */
public interface ISchemeHandler {
    void handle(Context context, String url, OnRouterResult result);
}
