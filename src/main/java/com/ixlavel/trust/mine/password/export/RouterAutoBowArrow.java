/*
 * shoot() hands GesturePwdRouter to Router.addRouterIndex; the AutoBowArrow annotation places this
 * class under the register_router target.
 */
package com.ixlavel.trust.mine.password.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.gesture.route.GesturePwdRouter;
import com.renvonia.common.router.Router;

/**
 * Adds the gesture route (gesture/set opens SetGesturePwdActivity).
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(GesturePwdRouter.class);
    }
}
