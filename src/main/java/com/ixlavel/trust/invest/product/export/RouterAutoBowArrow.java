/*
 * When shoot runs, it registers ProductRouter's class through Router.addRouterIndex; the
 * annotation tags this class with the "register_router" target.
 */
package com.ixlavel.trust.invest.product.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.invest.product.router.ProductRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(ProductRouter.class);
    }
}
