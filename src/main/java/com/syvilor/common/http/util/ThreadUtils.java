package com.syvilor.common.http.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler the engine posts callbacks to.
 */
public class ThreadUtils {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
