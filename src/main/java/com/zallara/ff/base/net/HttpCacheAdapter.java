/*
 * Adapts CacheManager.httpCache to the HTTP client's KeyValueStore, storing string values by key
 * and reading them back as String.
 */
package com.zallara.ff.base.net;

import androidx.annotation.Nullable;

import com.syvilor.common.http.KeyValueStore;
import com.zallara.ff.base.cache.CacheManager;

public class HttpCacheAdapter implements KeyValueStore {
    @Override
    public boolean put(String key, String value) {
        return CacheManager.httpCache.put(key, value);
    }

    @Nullable
    @Override
    public String get(String key) {
        return CacheManager.httpCache.getTyped(key, String.class);
    }
}
