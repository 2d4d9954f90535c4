/*
 * Wraps one url string, which fastjson fills from the JSON key url.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WebUrlInfo {
    @JSONField(name = "url")
    public String url;
}
