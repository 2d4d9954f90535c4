/*
 * When shoot() runs, this adds the PrivacyRouter route declarations to Router's index. The
 * annotation binds the class to the "register_router" target.
 */
package com.ixlavel.trust.service.privacy.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.privacy.router.PrivacyRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow{

    @Override
    public void shoot() {
        Router.addRouterIndex(PrivacyRouter.class);
    }
}
