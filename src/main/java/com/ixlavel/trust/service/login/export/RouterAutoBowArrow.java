/*
 * Adds both LoginRouter and RegisterRouter to the Router index in shoot(), under the auto-inject
 * target "register_router", which the flow export class of the same name also uses.
 */
package com.ixlavel.trust.service.login.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.auth2.router.LoginRouter;
import com.ixlavel.trust.service.auth2.router.RegisterRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(LoginRouter.class);
        Router.addRouterIndex(RegisterRouter.class);
    }
}
