/*
 * When the auto-inject mechanism fires the register_router target, registers
 * AccountManagerRouter's route index with Router, so the paths declared on that interface can be
 * resolved.
 */
package com.ixlavel.trust.mine.manager.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.manager.router.AccountManagerRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(AccountManagerRouter.class);
    }
}
