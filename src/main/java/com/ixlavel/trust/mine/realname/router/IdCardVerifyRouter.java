/*
 * Declares one router entry that opens IDCardVerifyActivity with a showStep flag and a type
 * string, using request code 1000 and LoginRouterTask as its task.
 */
package com.ixlavel.trust.mine.realname.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.mine.realname.IDCardVerifyActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterScheme("sxxt")
@RouterHost("app.example")
public interface IdCardVerifyRouter
{
    /**
     * Request code 1000 is the same one both RealNameRouter entries use.
     */
    @Path("account/idCardVerify")
    @RequestCode(1000)
    @Task(LoginRouterTask.class)
    @Activity(IDCardVerifyActivity.class)
    void openIdCardVerify(@Param("showStep") boolean showStep,
                          @Param("type") String type);
}
