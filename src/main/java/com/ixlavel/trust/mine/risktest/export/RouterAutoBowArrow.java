/*
 * Marked for the register_router target; its shoot method registers the RiskRouter interface with
 * Router.addRouterIndex, so the risk/test route declared there is indexed.
 */
package com.ixlavel.trust.mine.risktest.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.risktest.router.RiskRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        //在这里完成代码手动注册
        Router.addRouterIndex(RiskRouter.class);
    }
}
