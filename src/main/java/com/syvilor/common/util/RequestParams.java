/*
 * A HashMap of request parameters whose put, add and with all store the pair and return the same
 * map, so calls can be chained.
 */
package com.syvilor.common.util;

import java.util.HashMap;

/**
 * 请求参数，可链式添加：new RequestParams().put("a", 1).put("b", 2)
 */
public class RequestParams extends HashMap<String, Object> {

    /**
     * 与 Map.put 不同，返回的是自身以便链式调用
     */
    @Override
    public RequestParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public RequestParams add(String key, Object value) {
        // Same as put; a repeated key replaces the earlier value.
        return put(key, value);
    }

    public RequestParams with(String key, Object value) {
        return put(key, value);
    }
}
