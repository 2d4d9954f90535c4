/*
 * Picked up through the AutoBowArrow annotation under the register_router target; shoot() adds
 * LogoffRouter's annotated routes to the Router index so the log-off page can be opened by route.
 */
package com.ixlavel.trust.mine.logoff.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.logoff.router.LogoffRouter;
import com.renvonia.common.router.Router;

/**
 * 将注销模块的路由注册到路由索引
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(LogoffRouter.class);
    }
}
