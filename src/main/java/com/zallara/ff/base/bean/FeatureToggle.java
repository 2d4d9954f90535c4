/*
 * Holds a single enable flag from JSON that defaults to true, unlike the enable flags in
 * ScrollConfig, SwitchConfig and ToggleConfig.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FeatureToggle {
    @JSONField(name = "enable")
    public boolean enable = true;
}
