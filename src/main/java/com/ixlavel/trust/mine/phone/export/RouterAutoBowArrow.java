/*
 * When the auto-inject mechanism invokes shoot() for the register_router target, this registers
 * ChangePhoneRouter's route index with Router.
 */
package com.ixlavel.trust.mine.phone.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.phone.router.ChangePhoneRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow
{
    @Override
    public void shoot()
    {
        Router.addRouterIndex(ChangePhoneRouter.class);
    }
}
