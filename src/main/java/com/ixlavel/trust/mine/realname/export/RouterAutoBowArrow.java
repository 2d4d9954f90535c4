/*
 * When the autoinject framework runs the "register_router" target, this adds the route indexes of
 * IdCardVerifyRouter and RealNameRouter to the Router. Both are registered in the same call, in a
 * fixed order.
 */
package com.ixlavel.trust.mine.realname.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.realname.router.IdCardVerifyRouter;
import com.ixlavel.trust.mine.realname.router.RealNameRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(IdCardVerifyRouter.class);
        Router.addRouterIndex(RealNameRouter.class);
    }
}
