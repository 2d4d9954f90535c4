/*
 * String storage where get may return null and put reports through its boolean result.
 */
package com.syvilor.common.http;

import androidx.annotation.Nullable;

public interface KeyValueStore {

    @Nullable
    String get(String key);

    boolean put(String key, String value);
}
