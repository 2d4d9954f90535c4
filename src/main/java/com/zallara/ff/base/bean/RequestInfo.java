/*
 * Pairs a URL with a map of request parameters, both bound from JSON; params stays null when the
 * key is absent.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class RequestInfo {
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "params")
    public Map<String, Object> params;

}
