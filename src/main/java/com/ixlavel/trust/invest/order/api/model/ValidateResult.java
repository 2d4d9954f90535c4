/*
 * Fastjson-mapped outcome of a verification call: a pass flag plus the message to show when it
 * fails.
 */
package com.ixlavel.trust.invest.order.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ValidateResult {

    /**
     * 认证结果，TRUE-认证通过，FALSE-认证未通过
     */
    @JSONField(name = "pass")
    public boolean pass;

    /**
     * 认证未通过提示信息
     */
    @JSONField(name = "message")
    public String message;

}
