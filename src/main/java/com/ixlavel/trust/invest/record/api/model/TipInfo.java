/*
 * JSON model holding a single tip string, read from key "tip".
 */
package com.ixlavel.trust.invest.record.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TipInfo {
    @JSONField(name = "tip")
    public String tip;
}
