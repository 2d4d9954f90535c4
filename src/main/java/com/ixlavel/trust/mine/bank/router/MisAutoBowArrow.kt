/*
 * Registers CardBinQueryImpl as the BankPicker implementation in ServiceLocator when the
 * register_mis auto-inject target runs, so other code can look up card-bin queries by interface.
 */
package com.ixlavel.trust.mine.bank.router

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.ixlavel.trust.mine.bank.BankPicker
import com.ixlavel.trust.mine.bank.CardBinQueryImpl
import com.renvonia.common.mis.ServiceLocator

@AutoBowArrow(target = "register_mis")
class MisAutoBowArrow:IAutoBowArrow {

    override fun shoot() {
        ServiceLocator.register(BankPicker::class.java,CardBinQueryImpl::class.java)
    }

}
