/*
 * Pairs an integer error type with a message, both bound from JSON.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorInfo {
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "message")
    public String message;
}
