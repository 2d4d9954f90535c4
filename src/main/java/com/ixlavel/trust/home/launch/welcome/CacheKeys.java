/*
 * Declares the cache key constant for the app version.
 */
package com.ixlavel.trust.home.launch.welcome;

public interface CacheKeys {
    /**
     * app版本缓存key。
     */
    String APP_VERSION_CACHE_KEY = "cache_key_app_version";
}
