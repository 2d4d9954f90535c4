/*
 * Router declaration: openRegister opens RegisterInputPhoneActivity for the sxxt scheme, the
 * declared host and the path register/register. The activity is started with request code 10000,
 * so the caller can tell its result apart.
 */
package com.ixlavel.trust.service.auth2.router;

import com.ixlavel.trust.service.login.register.RegisterInputPhoneActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost(value = "app.demo.example")
@RouterScheme("sxxt")
public interface RegisterRouter {

    /**
     * 打开注册输入手机号码页面
     */
    @Path("register/register")
    @RequestCode(10000)
    @Activity(RegisterInputPhoneActivity.class)
    void openRegister();
}
