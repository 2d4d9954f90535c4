/*
 * Wraps one url string bound from the JSON key url.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UrlInfo {
    @JSONField(name = "url")
    public String url;
}
