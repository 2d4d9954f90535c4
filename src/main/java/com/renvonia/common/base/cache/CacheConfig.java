/*
 * Holds the settings for one cache: a key that CacheManager uses as the cache's directory, a
 * serializer, and an optional codec. The two shorter constructors both default the serializer to
 * JsonSerializer.
 */
package com.renvonia.common.base.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.codec.Codec;
import com.renvonia.common.cache.serial.Serializer;

public class CacheConfig {
    public String key;
    public Serializer serializer;
    public Codec cipher;

    public CacheConfig(String key, String sensitiveKey) {
        // Wraps the sensitive key string in a KeyedCipher, so a cache built from this config
        // always gets encryption turned on.
        this(key, new JsonSerializer(), new KeyedCipher(sensitiveKey));
    }

    public CacheConfig(String key, Codec cipher) {
        this(key, new JsonSerializer(), cipher);
    }

    /**
     * The cipher may be null, and CacheManager then builds that cache with encryption turned off.
     */
    public CacheConfig(@NonNull String key, @NonNull Serializer serializer, @Nullable Codec cipher) {
        this.key = key;
        this.serializer = serializer;
        this.cipher = cipher;
    }
}
