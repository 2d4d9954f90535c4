/*
 * Pairs a package name with a URL, both bound from JSON keys of the same names.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppLinkInfo {

    @JSONField(name = "packageName")
    public String packageName;

    @JSONField(name = "url")
    public String url;
}
