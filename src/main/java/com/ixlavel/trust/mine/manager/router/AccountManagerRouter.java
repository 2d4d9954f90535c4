/*
 * Declares the account-manager route for the router library: the host, scheme and path identify
 * it, AccountManagerRouteHandler handles it, and LoginRouterTask is attached to it as a task.
 */
package com.ixlavel.trust.mine.manager.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("router.example")
@RouterScheme("sxxt")
public interface AccountManagerRouter {
    @Path("manager/accountManager")
    @RouterHandler(AccountManagerRouteHandler.class)
    @Task(LoginRouterTask.class)
    void openAccountManager();
}
