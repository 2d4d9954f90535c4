/*
 * Router declaration: calling openLoginManage through the router library opens
 * LoginManageActivity, matched by the sxxt scheme, the declared host and the path login/manage.
 */
package com.ixlavel.trust.service.auth2.router;

import com.ixlavel.trust.service.login.manage.LoginManageActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost(value = "app.demo.example")
@RouterScheme("sxxt")
public interface LoginRouter {

    /**
     * 打开登录设置页面
     */
    @Path("login/manage")
    @Activity(LoginManageActivity.class)
    void openLoginManage();
}
