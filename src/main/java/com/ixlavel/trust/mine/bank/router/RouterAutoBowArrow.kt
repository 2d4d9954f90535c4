/*
 * Adds BankCardRoutes to the router index when the register_router auto-inject target runs, which
 * makes its annotated paths resolvable.
 */
package com.ixlavel.trust.mine.bank.router

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.renvonia.common.router.Router

@AutoBowArrow(target = "register_router")
class RouterAutoBowArrow:IAutoBowArrow {

    override fun shoot() {
        Router.addRouterIndex(BankCardRoutes::class.java)
    }

}
