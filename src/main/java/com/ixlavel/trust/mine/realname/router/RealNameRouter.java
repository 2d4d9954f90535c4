/*
 * Declares two router entries under the same scheme and host. One opens UserInfoCollectionActivity
 * and the other IdentityInfoActivity; neither takes parameters, and both use request code 1000 and
 * LoginRouterTask.
 */
package com.ixlavel.trust.mine.realname.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.mine.realname.IdentityInfoActivity;
import com.ixlavel.trust.mine.realname.UserInfoCollectionActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterScheme("sxxt")
@RouterHost("app.example")
public interface RealNameRouter
{
    /**
     * The certification path opens UserInfoCollectionActivity, the collection screen, not the info
     * screen.
     */
    @Path("realName/certification")
    @RequestCode(1000)
    @Task(LoginRouterTask.class)
    @Activity(UserInfoCollectionActivity.class)
    void openUserInfoCollection();

    /**
     * Shares request code 1000 with the entry above, so a result handler cannot tell the two apart
     * by code alone.
     */
    @Path("realName/info")
    @RequestCode(1000)
    @Task(LoginRouterTask.class)
    @Activity(IdentityInfoActivity.class)
    void openIdentityInfo();
}
