/*
 * When the register_router target runs, adds MessageRouter to the Router index so its message
 * centre path can be resolved.
 */
package com.ixlavel.trust.mine.message.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.message.router.MessageRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(MessageRouter.class);
    }
}
