/*
 * Holds a single enable flag from JSON, which stays false unless the key sets it.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SwitchConfig {

    @JSONField(name = "enable")
    public boolean enable = false;
}
