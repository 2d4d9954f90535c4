package com.renvonia.common.router;

import android.os.Bundle;

/**
 * One routed URL: the route method's params as parallel arrays (names from @Param, declared
 * types, values as the URL gave them, null when absent) and the bundle built from them.
 */
public class RouterInfo {
    public String url;
    public String[] paramNames;
    public Class<?>[] paramTypes;
    public Object[] paramValues;
    public Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }
}
