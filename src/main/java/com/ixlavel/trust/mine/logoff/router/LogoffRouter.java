/*
 * Route declaration interface for the log-off module: its class-level scheme and host apply to the
 * openLogoffPage path, and the interface takes effect only once RouterAutoBowArrow registers it
 * with Router.
 */
package com.ixlavel.trust.mine.logoff.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.mine.logoff.LogoffExplainActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.zallara.com")
@RouterScheme("sxxt")
public interface LogoffRouter {

    /**
     * Reached at scheme sxxt, host app.zallara.com, path logoff/logoff, with LoginRouterTask
     * attached to the route.
     */
    @Path("logoff/logoff")
    @Activity(LogoffExplainActivity.class)
    @Task({LoginRouterTask.class})
    void openLogoffPage();
}
