/*
 * Declares one route for Router: openSetupCenter binds the setup/center path, under the
 * interface's scheme and host, to SetActivity, so opening that path launches SetActivity.
 */
package com.ixlavel.trust.mine.set.route;

import com.ixlavel.trust.mine.set.SetActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.host.example")
@RouterScheme("demoapp")
public interface SetupRouter {

    /**
     * 设置主页面
     */
    @Path("setup/center")
    @Activity(SetActivity.class)
    void openSetupCenter();
}
