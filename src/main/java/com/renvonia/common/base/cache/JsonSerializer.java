/*
 * Converts objects to bytes by writing them as JSON text through JsonUtil, and converts bytes back
 * by parsing that text into the requested type.
 */
package com.renvonia.common.base.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.serial.Serializer;
import com.syvilor.common.util.json.JsonUtil;

import java.lang.reflect.Type;

/**
 * 对存储对象进行序列化和反序列化
 */
public class JsonSerializer implements Serializer {
    @Override
    public byte[] serialize(@Nullable Object data) throws Exception {
        String json = JsonUtil.toJsonString(data);
        if (json == null) {
            // When JsonUtil yields no JSON, this returns null rather than an empty array.
            return null;
        }
        return json.getBytes();
    }

    @Override
    public <T> T deserialize(@NonNull byte[] data, @NonNull Type type) throws Exception {
        // Both directions use the platform default charset, so the bytes decode correctly only
        // when read on the same charset setting.
        return JsonUtil.fromJsonType(new String(data), type);
    }
}
