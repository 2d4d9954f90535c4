/*
 * Registers ShareRoute with Router.addRouterIndex when shoot runs, grouped under the annotation
 * target register_router.
 */
package com.ixlavel.trust.base.share.business.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.share.route.ShareRoute;
import com.renvonia.common.router.Router;

@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {

	@Override
	public void shoot() {
		Router.addRouterIndex(ShareRoute.class);
	}

}
