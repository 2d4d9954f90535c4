/*
 * Wraps one telephone number string bound from the JSON key tel.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PhoneInfo {

    @JSONField(name = "tel")
    public String tel;
}
