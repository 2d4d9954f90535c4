package com.ixlavel.trust.mine.message.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.mine.message.MessageCenterActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.zallara.com")
@RouterScheme("sxxt")
public interface MessageRouter {

    /**
     * The message centre, which the tabs open; messages belong to a user, so login comes first.
     */
    @Path("message/center")
    @Activity(MessageCenterActivity.class)
    @Task(LoginRouterTask.class)
    void openMessageCenter();
}
