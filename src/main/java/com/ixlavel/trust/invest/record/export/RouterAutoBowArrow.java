/*
 * Adds RecordGuideRouter's route index to Router when the "register_router" auto-inject target
 * calls shoot.
 */
package com.ixlavel.trust.invest.record.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.invest.record.router.RecordGuideRouter;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(RecordGuideRouter.class);
    }
}
