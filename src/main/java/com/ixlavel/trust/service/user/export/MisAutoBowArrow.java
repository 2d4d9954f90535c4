package com.ixlavel.trust.service.user.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.auth3.UserSessionManager;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        // The one session of the process: every lookup sees the same login state.
        ServiceLocator.register(UserSession.class, UserSessionManager.getInstance());
    }
}
