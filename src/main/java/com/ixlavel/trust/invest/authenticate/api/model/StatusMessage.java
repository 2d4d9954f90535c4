/*
 * Fastjson model that pairs a status string with a message string, read from the same-named JSON
 * keys.
 */
package com.ixlavel.trust.invest.authenticate.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Desc 基本的 status + message 信息.
 */
public class StatusMessage {

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "message")
    public String message;
}
