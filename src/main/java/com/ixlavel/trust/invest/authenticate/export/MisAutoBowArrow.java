/*
 * When the auto-inject framework fires the register_mis target, this registers the
 * InvestAuthManager singleton with ServiceLocator under the InvestAuthChecker interface, so
 * lookups by that interface get the manager.
 */
package com.ixlavel.trust.invest.authenticate.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.invest.authenticate.InvestAuthChecker;
import com.ixlavel.trust.invest.authenticate.InvestAuthManager;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(InvestAuthChecker.class, InvestAuthManager.getInstance());
    }
}
