/*
 * Adds ViewContractRouter to Router's route index when shoot() runs; the AutoBowArrow annotation
 * files this class under the "register_router" target.
 */
package com.ixlavel.trust.invest.contract.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.invest.contract.router.ViewContractRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(ViewContractRouter.class);
    }
}
