/*
 * Hooks the setup routes into Router: shoot(), bound to the register_router target, adds
 * SetupRouter as a route index so its paths resolve.
 */
package com.ixlavel.trust.mine.set.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.set.route.SetupRouter;
import com.renvonia.common.router.Router;

@SuppressWarnings("unused")
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(SetupRouter.class);
    }
}
