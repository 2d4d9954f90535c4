/*
 * Response body of old-phone verification; fastjson fills token from the JSON key "token".
 */
package com.ixlavel.trust.mine.phone.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PhoneTokenResult
{
    @JSONField(name = "token")
    public String token;
}
