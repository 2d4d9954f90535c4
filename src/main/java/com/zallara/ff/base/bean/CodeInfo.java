/*
 * Pairs a code string with a type string, both bound from JSON.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CodeInfo {
    @JSONField(name = "code")
    public String code;

    @JSONField(name = "type")
    public String type;
}
