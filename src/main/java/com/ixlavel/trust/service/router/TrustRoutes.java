/*
 * Declares the trust routes for the router: each method binds a path to the handler that runs it
 * and attaches LoginRouterTask as its task, and parameters travel under the names the handlers
 * read from the route bundle.
 */
package com.ixlavel.trust.service.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

/**
 * Host and scheme apply to every path below; only benefit/confirm declares a request code, 666,
 * the same code ConfirmBenefitRouterHandler sends back.
 */
@RouterHost("app.example")
@RouterScheme("sxxt")
public interface TrustRoutes {

    /**
     * 交易预约
     *
     * @param reserveId 预约id
     */
    @Path("trade/reserve")
    @RouterHandler(TradeReserveRouterHandler.class)
    @Task(LoginRouterTask.class)
    void reserveTrade(@Param("reserveId") String reserveId);

    /**
     * 账户开户
     */
    @Path("account/open")
    @RouterHandler(AccountOpenRouterHandler.class)
    @Task(LoginRouterTask.class)
    void openAccount();

    /**
     * 认领收益
     *
     * @param reserveId 预约id
     */
    @RequestCode(666)
    @Path("benefit/confirm")
    @RouterHandler(ConfirmBenefitRouterHandler.class)
    @Task(LoginRouterTask.class)
    void confirmBenefit(@Param("reserveId") String reserveId);

}
