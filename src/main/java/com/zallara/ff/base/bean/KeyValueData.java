/*
 * Holds a key, a payload of any type and an integer level that defaults to 1, all bound from JSON.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class KeyValueData {
    @JSONField(name = "key")
    public String key;

    @JSONField(name = "data")
    public Object data;

    @JSONField(name = "level")
    public int level = 1;
}
