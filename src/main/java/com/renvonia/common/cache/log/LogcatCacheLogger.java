/*
 * Formats each message with String.format and sends it to Logcat under the cache-lib tag.
 */
package com.renvonia.common.cache.log;

import android.util.Log;

public class LogcatCacheLogger implements CacheLogger {

    public static final String TAG = "cache-lib";

    /**
     * Its own static switch, separate from CacheLog's enabled flag; when false, both methods drop
     * messages.
     */
    public static boolean enabled = true;

    @Override
    public void debug(String format, Object... obj) {
        if (enabled) {
            Log.d(TAG, String.format(format,obj));
        }
    }

    @Override
    public void error(String format, Object... obj) {
        if (enabled) {
            Log.e(TAG, String.format(format,obj));
        }

    }
}
