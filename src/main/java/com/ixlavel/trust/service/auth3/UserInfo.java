/*
 * Fastjson model of the user profile that UserSessionManager fetches and caches. Boolean flags
 * missing from the response stay false, which the session reads as not opened, not verified or no
 * password set.
 */
package com.ixlavel.trust.service.auth3;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfo {
    @JSONField(name = "userName")
    public String userName;
    @JSONField(name = "phoneNo")
    public String phoneNo;
    @JSONField(name = "certNo")
    public String certNo;
    @JSONField(name = "openAccount")
    public boolean openAccount;
    @JSONField(name = "realPassed")
    public boolean realPassed;
    @JSONField(name = "riskValid")
    public boolean riskValid;
    @JSONField(name = "passwdSet")
    public boolean passwdSet;
    @JSONField(name = "riskDone")
    public boolean riskDone;
    @JSONField(name = "riskResultCode")
    public String riskResultCode;
    @JSONField(name = "riskResultName")
    public String riskResultName;
}
