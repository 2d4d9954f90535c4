/*
 * Holds a single pullRefresh flag from JSON, which stays false unless the key sets it.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RefreshConfig {

    @JSONField(name = "pullRefresh")
    public boolean pullRefresh = false;
}
