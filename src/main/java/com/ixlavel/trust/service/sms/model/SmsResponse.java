/*
 * Holds the serial the sendSms endpoint returns, read from JSON field serial.
 */
package com.ixlavel.trust.service.sms.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SmsResponse {
    @JSONField(name = "serial")
    public String serial; //  流水号
}
