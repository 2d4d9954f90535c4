/*
 * Registers the OrderRouter route table with Router when the auto-inject framework fires its
 * register_router target, so the invest order and detail paths can be resolved.
 */
package com.ixlavel.trust.invest.order.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.invest.order.router.OrderRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(OrderRouter.class);
    }
}
