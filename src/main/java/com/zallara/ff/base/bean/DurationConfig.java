/*
 * Holds one time value from JSON, which stays 300 when the key is absent.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DurationConfig {

    @JSONField(name = "time")
    public long time = 300L;
}
