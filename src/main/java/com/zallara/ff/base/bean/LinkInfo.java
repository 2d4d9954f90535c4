/*
 * Pairs a link title with an onclick string, both bound from JSON.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkInfo {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "onclick")
    public String onclick;
}
