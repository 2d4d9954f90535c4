/*
 * Holds one enable flag read from JSON, which defaults to false when the key is missing.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ToggleConfig {

    @JSONField(name = "enable")
    public boolean enable = false;
}
