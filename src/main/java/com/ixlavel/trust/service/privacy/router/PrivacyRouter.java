/*
 * Route declaration indexed by Router. The scheme, host and "privacy/manage" path together map to
 * PrivacyManageActivity, and openPrivacyManage names that route.
 */
package com.ixlavel.trust.service.privacy.router;

import com.ixlavel.trust.service.privacy.PrivacyManageActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

/**
 * @Description:隐私政策管理页面
 */
@RouterHost("app.example")
@RouterScheme("sampleapp")
public interface PrivacyRouter {
    @Path("privacy/manage")
    @Activity(PrivacyManageActivity.class)
    void openPrivacyManage();
}
