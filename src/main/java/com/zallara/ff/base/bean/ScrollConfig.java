/*
 * Holds two scroll flags from JSON, enable and enableNestedScroll, and both stay false unless set.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ScrollConfig {

    @JSONField(name = "enable")
    public boolean enable = false;

    @JSONField(name = "enableNestedScroll")
    public boolean enableNestedScroll = false;
}
