/*
 * Hands both directions to JsonUtil: objects become JSON strings, and strings become the requested
 * reflective Type, with exceptions passed through to the caller.
 */
package com.zallara.ff.base.net;

import com.syvilor.common.http.Converter;
import com.syvilor.common.util.json.JsonUtil;

import java.lang.reflect.Type;

public class JsonConverter implements Converter {
    @Override
    public String serialize(Object object) throws Exception {
        return JsonUtil.toJsonString(object);
    }

    @Override
    public <T> T deserialize(String string, Type type) throws Exception {
        return JsonUtil.fromJsonType(string, type);
    }
}
