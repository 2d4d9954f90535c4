/*
 * Holds the cache library's global on/off flag and its logger; getLogger lazily creates a
 * LogcatCacheLogger when none has been set, so callers get a logger without any setup.
 */
package com.renvonia.common.cache.log;

/**
 * @description :缓存库日志
 */
public class CacheLog {

    //缓存库日志开关
    private static boolean enabled = true;

    private static CacheLogger logger;

    public static boolean isEnabled() {
        return enabled;
    }

    public static CacheLogger getLogger() {
        // Setting the logger to null makes the next call fall back to a new Logcat logger.
        if (logger == null) {
            logger = new LogcatCacheLogger();
        }
        return logger;
    }

    public static void setEnabled(boolean enabled) {
        CacheLog.enabled = enabled;
    }

    public static void setLogger(CacheLogger logger) {
        CacheLog.logger = logger;
    }
}
