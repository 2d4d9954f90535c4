/*
 * Declares the route that opens UploadPaymentVoucherActivity at path invest/uploadVoucher under
 * the sxxt scheme and app.example host, taking a reserveId parameter.
 */
package com.ixlavel.trust.invest.pay.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.invest.pay.UploadPaymentVoucherActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.example")
@RouterScheme("sxxt")
public interface UploadVoucherRouter {
    /**
     * Uses LoginRouterTask and the same request code 666 as PayFundsRouter, so results from both
     * routes arrive with the same code.
     */
    @Task(LoginRouterTask.class)
    @Activity(UploadPaymentVoucherActivity.class)
    @Path("invest/uploadVoucher")
    @RequestCode(666)
    void openUploadVoucher(@Param("reserveId") String reserveId);

}
