/*
 * JSON model of one region entry: its code and short name.
 */
package com.ixlavel.trust.mine.address;

import com.alibaba.fastjson.annotation.JSONField;

public class AreaInfo {
    @JSONField(name = "code")
    public String code;

    @JSONField(name = "shortName")
    public String shortName;
}
