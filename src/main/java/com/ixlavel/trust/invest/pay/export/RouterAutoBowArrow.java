/*
 * Registers the two payment route interfaces with the router when shoot runs under the
 * register_router target, so their scheme, host and paths can be resolved.
 */
package com.ixlavel.trust.invest.pay.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.invest.pay.router.PayFundsRouter;
import com.ixlavel.trust.invest.pay.router.UploadVoucherRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(PayFundsRouter.class);
        Router.addRouterIndex(UploadVoucherRouter.class);

    }
}
