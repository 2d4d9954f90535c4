/*
 * Registers UpdateCheckerImpl with ServiceLocator as the implementation of UpdateChecker, passing
 * the class rather than an instance, under the register_mis target.
 */
package com.ixlavel.trust.service.update.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.update.UpdateChecker;
import com.ixlavel.trust.service.update.UpdateCheckerImpl;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.registerClass(UpdateChecker.class, UpdateCheckerImpl.class);
    }
}
