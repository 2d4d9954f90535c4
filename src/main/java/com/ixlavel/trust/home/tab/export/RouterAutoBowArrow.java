/*
 * Annotated for the "register_router" auto-inject target. When shoot() runs, it adds
 * HomeTabRouter's route index to Router.
 */
package com.ixlavel.trust.home.tab.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.home.tab.router.HomeTabRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(HomeTabRouter.class);
    }

}
