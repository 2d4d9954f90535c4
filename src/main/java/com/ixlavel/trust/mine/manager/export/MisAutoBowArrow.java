/*
 * Class marked with the AutoBowArrow annotation targeting "register_mis"; its shoot() passes the
 * MisManagerEntry and MisManagerHandler class pair to ServiceLocator.register and holds no state.
 */
package com.ixlavel.trust.mine.manager.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.manager.MisManagerEntry;
import com.ixlavel.trust.mine.manager.MisManagerHandler;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(MisManagerEntry.class, MisManagerHandler.class);
    }
}
