/*
 * Declares one route for Router to index: the method's annotations map the sxxt scheme, host and
 * "invest/viewContract" path to ViewContractActivity, pass prodCode as a parameter, attach
 * LoginRouterTask and use request code 10000.
 */
package com.ixlavel.trust.invest.contract.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.invest.contract.ViewContractActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.host.example")
@RouterScheme("sxxt")
public interface ViewContractRouter {

    /**
     * 合同预览
     */
    @Activity(ViewContractActivity.class)
    @Path("invest/viewContract")
    @Task(LoginRouterTask.class)
    @RequestCode(10000)
    void openViewContract(@Param("prodCode") String prodCode);
}
