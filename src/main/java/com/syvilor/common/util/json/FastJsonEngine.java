/*
 * Implements JsonEngine with fastjson's static JSON methods. A null input returns null without
 * calling the library, and parse or write failures propagate as exceptions.
 */
package com.syvilor.common.util.json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

class FastJsonEngine implements JsonEngine {

    @Override
    public String toJson(Object data) throws Exception {
        return null != data ? JSON.toJSONString(data) : null;
    }

    @Override
    public <T> T fromJsonType(String json, Type type) throws Exception {
        return null != json ? JSON.<T>parseObject(json, type) : null;
    }

    @Override
    public <T> T fromJsonClass(String json, Class<T> type) throws Exception {
        return null != json ? JSON.parseObject(json, type) : null;
    }

}
