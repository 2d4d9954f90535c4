package com.ixlavel.trust.base.idcard.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.realname.router.IdCardVerifyRouter;
import com.renvonia.common.router.Router;

/**
 * 注入路由
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    /**
     * Adds the ID card route, account/idCardVerify, whose photos go through IdCardScanner. Its
     * screen and router interface sit with the real-name screens, whose own arrow adds it too;
     * the same path added again stays the same route.
     */
    @Override
    public void shoot() {
        Router.addRouterIndex(IdCardVerifyRouter.class);
    }
}
