package com.renvonia.common.cache.storage;

import java.util.Set;

import c.b.g;

public class MemoryStorage implements ObjectStorage {

    /**
     * This field is static, so all instances share the map made by the most recent constructor
     * call, with that call's limitSize.
     */
    private static g<String, Object> cache;

    public MemoryStorage(int limitSize) {
        cache = new g<>(limitSize);
    }

    @Override
    public synchronized boolean clear(String cacheDir) {
        Set<String> keys = cache.q().keySet();
        for (String item : keys) {
            if (item.startsWith(cacheDir)) {
                cache.l(item);
            }
        }
        return true;
    }

    @Override
    public synchronized <T> T get(String cacheDir, String key) {
        // Entries are keyed as cacheDir + "_" + key; a null cacheDir becomes the text "null".
        Object tmp = cache.f(cacheDir + "_" + key);
        if (tmp == null) {
            return null;
        }
        return (T) tmp;
    }

    @Override
    public synchronized boolean remove(String cacheDir, String key) {
        cache.l(cacheDir + "_" + key);
        return true;
    }

    @Override
    public synchronized boolean put(String cacheDir, String key, Object object) {
        cache.j(cacheDir + "_" + key, object);
        return true;
    }
}
