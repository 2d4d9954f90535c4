/*
 * Carries one application identifier, which fastjson binds from the JSON key appId.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppInfo {

    @JSONField(name = "appId")
    public String appId ;
}
