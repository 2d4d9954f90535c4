/*
 * The AutoBowArrow annotation registers this class under the register_router target; when shot, it
 * adds FaceRouter to the router index.
 */
package com.ixlavel.trust.base.face.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.face.router.FaceRouter;
import com.renvonia.common.router.Router;

/**
 * 注入路由
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        //添加路由注入类
        Router.addRouterIndex(FaceRouter.class);
    }
}
