/*
 * Declares the route that opens PayFundsActivity at path invest/pay under the sxxt scheme and
 * app.example host, taking a reserveId parameter.
 */
package com.ixlavel.trust.invest.pay.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.invest.pay.PayFundsActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.example")
@RouterScheme("sxxt")
public interface PayFundsRouter {
    /**
     * Attaches LoginRouterTask to this route and gives it request code 666, the same code
     * UploadVoucherRouter uses.
     */
    @Task(LoginRouterTask.class)
    @Activity(PayFundsActivity.class)
    @Path("invest/pay")
    @RequestCode(666)
    void openPayFunds(@Param("reserveId") String reserveId);
}
