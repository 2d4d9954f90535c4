/*
 * Keeps objects in an LruCache keyed by the cache directory and the key joined with an underscore,
 * so one cache holds several namespaces. The cache field is static, so every instance shares the
 * cache made by the most recent constructor call.
 */
package com.renvonia.common.cache.storage;

import java.util.Set;

import androidx.collection.LruCache;

public class MemoryStorage implements ObjectStorage {

    private static LruCache<String, Object> cache;

    public MemoryStorage(int limitSize) {
        cache = new LruCache<>(limitSize);
    }

    @Override
    public synchronized boolean clear(String cacheDir) {
        Set<String> keys = cache.snapshot().keySet();
        for (String item : keys) {
            // Matches on the directory plus an underscore; for example, directory a clears a_x but
            // not ab_x.
            if (item.startsWith(cacheDir + "_")) {
                cache.remove(item);
            }
        }
        return true;
    }

    @Override
    public synchronized <T> T get(String cacheDir, String key) {
        Object tmp = cache.get(cacheDir + "_" + key);
        if (tmp == null) {
            return null;
        }
        return (T) tmp;
    }

    @Override
    public synchronized boolean remove(String cacheDir, String key) {
        cache.remove(cacheDir + "_" + key);
        return true;
    }

    @Override
    public synchronized boolean put(String cacheDir, String key, Object object) {
        cache.put(cacheDir + "_" + key, object);
        return true;
    }
}
