/*
 * Fastjson model of the login-password prompt: whether to show it, and its text.
 */
package com.ixlavel.trust.mine.password.login.reset.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginPasswordSetPopInfo {

    /* 是否显示提示 */
    @JSONField(name = "show")
    public boolean showPop;

    /* 提示文案 */
    @JSONField(name = "tip")
    public String tipText;
}
