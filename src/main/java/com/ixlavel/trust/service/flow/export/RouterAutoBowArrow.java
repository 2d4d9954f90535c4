/*
 * Adds TrustRoutes to the Router index from shoot(), under the auto-inject target
 * "register_router".
 */
package com.ixlavel.trust.service.flow.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.router.TrustRoutes;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(TrustRoutes.class);
    }
}
