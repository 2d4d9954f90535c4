/*
 * Holds a single hide flag from JSON, which stays false unless the key sets it.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HideConfig {

    @JSONField(name = "hide")
    public boolean hide = false;
}
