/*
 * Declares the change-phone route for the router library. The path phone/change carries
 * LoginRouterTask as its task and request code 666, and ChangePhoneRouteHandler handles it.
 */
package com.ixlavel.trust.mine.phone.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.zallara.com")
@RouterScheme("sxxt")
public interface ChangePhoneRouter
{
    @Path("phone/change")
    @Task(LoginRouterTask.class)
    @RequestCode(666)
    @RouterHandler(ChangePhoneRouteHandler.class)
    void openChangePhone();
}
