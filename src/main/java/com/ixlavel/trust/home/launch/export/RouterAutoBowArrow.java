/*
 * Passes the LaunchRouter interface to Router.addRouterIndex when shoot() is called, which the
 * annotation ties to the register_router target.
 */
package com.ixlavel.trust.home.launch.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.home.launch.router.LaunchRouter;
import com.renvonia.common.router.Router;

/**
 * description：标记为AutoBowArrow且target为register_router的出口，自动注册路由
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow{
    @Override
    public void shoot() {
        // 注册路由
        Router.addRouterIndex(LaunchRouter.class);
    }
}
