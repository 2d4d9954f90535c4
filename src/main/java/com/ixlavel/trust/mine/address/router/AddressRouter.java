/*
 * Annotated route declaration. Under the scheme and host given on the interface, the path
 * "address/list" maps to AddressListActivity with LoginRouterTask attached. openAddressList has no
 * body and carries its meaning only in these annotations.
 */
package com.ixlavel.trust.mine.address.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.mine.address.AddressListActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

/**
 * 地址管理路由表
 *
 */

@RouterHost("app.zallara.com")
@RouterScheme("sxxt")
public interface AddressRouter {

    @Activity(AddressListActivity.class)
    @Path("address/list")
    @Task(LoginRouterTask.class)
    void openAddressList();

}
