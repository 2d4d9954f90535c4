/*
 * Static logging facade for the HTTP layer. debug and error pass a format pattern and its
 * arguments to a replaceable Logger under one fixed tag, but only while the enabled flag is set,
 * and that flag starts false. The default logger formats with String.format and writes to Logcat.
 * configure or setLogger swap the logger through plain static fields that every caller shares.
 */
package com.syvilor.common.http.log;

import android.util.Log;

public class HttpLog {
    private static final String TAG = "Http-Log";

    private static Logger logger = new LogcatLogger();

    private static boolean enabled = false;

    public static void debug(String msgPattern, Object... args) {
        // A null pattern is dropped here, so the logger is never handed one, and nothing is
        // formatted while logging is off.
        if (!enabled || msgPattern == null) {
            return;
        }
        logger.debug(TAG, msgPattern, args);
    }

    public static void error(String msgPattern, Object... args) {
        if (!enabled || msgPattern == null) {
            return;
        }
        logger.error(TAG, msgPattern, args);
    }

    public static void setLogger(Logger logger) {
        HttpLog.logger = logger;
    }

    public static void configure(boolean enabled, Logger logger) {
        HttpLog.enabled = enabled;
        HttpLog.logger = logger;
    }

    public static void setEnabled(boolean enabled) {
        HttpLog.enabled = enabled;
    }

    private static class LogcatLogger implements Logger {

        @Override
        public void debug(String tag, String pattern, Object... args) {
            Log.d(tag, String.format(pattern, args));
        }

        @Override
        public void error(String tag, String pattern, Object... args) {
            Log.e(tag, String.format(pattern, args));
        }
    }
}
