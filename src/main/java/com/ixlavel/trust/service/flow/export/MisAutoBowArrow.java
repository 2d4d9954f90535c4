/*
 * Registers AuthActionsImpl as the implementation class for AuthActions with the ServiceLocator
 * when shoot() runs under the auto-inject target "register_mis".
 */
package com.ixlavel.trust.service.flow.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.AuthActionsImpl;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(AuthActions.class, AuthActionsImpl.class);
    }
}
