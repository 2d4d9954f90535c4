/*
 * Declares the router interface for invest order links under the sxxt scheme; both routes carry
 * LoginRouterTask. invest/order is resolved in code by OrderRouteHandler, while invest/detail
 * opens OrderDetailActivity with reserveId.
 */
package com.ixlavel.trust.invest.order.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.invest.order.OrderDetailActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.zallara.com")
@RouterScheme("sxxt")
public interface OrderRouter {

    /**
     * The handler reads check with default true, so a link without it runs the channel-code check.
     */
    @Path("invest/order")
    @Task(LoginRouterTask.class)
    @RouterHandler(OrderRouteHandler.class)
    void openOrder(@Param("prodCode") String prodCode, @Param("check") boolean check, @Param("introductionUrl") String introductionUrl);

    @Path("invest/detail")
    @Task(LoginRouterTask.class)
    @Activity(OrderDetailActivity.class)
    void openDetail(@Param("reserveId") String reserveId);

}
