/*
 * Fastjson model of a login response, mapping the userId, token and phoneNo JSON keys.
 */
package com.ixlavel.trust.service.auth2.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginResult {
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "token")
    public String token;
    @JSONField(name ="phoneNo")
    public String phoneNo;
}
