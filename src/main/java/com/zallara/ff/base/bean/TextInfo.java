/*
 * Wraps one text string bound from the JSON key text.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TextInfo {
    @JSONField(name = "text")
    public String text;
}
