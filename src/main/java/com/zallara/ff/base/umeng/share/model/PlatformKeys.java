/*
 * Holds the wx and qq key and secret pairs, which fastjson maps from JSON fields of the same
 * names.
 */
package com.zallara.ff.base.umeng.share.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PlatformKeys {
    @JSONField(name = "wxKey")
    public String wxKey;
    @JSONField(name = "wxSecret")
    public String wxSecret;
    @JSONField(name = "qqKey")
    public String qqKey;
    @JSONField(name = "qqSecret")
    public String qqSecret;
}
