/*
 * Hook tagged for the "register_router" target whose shoot method passes the AddressRouter
 * interface to Router.addRouterIndex.
 */
package com.ixlavel.trust.mine.address.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.address.router.AddressRouter;
import com.renvonia.common.router.Router;

/**
 * router自动注册
 *
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(AddressRouter.class);
    }
}
