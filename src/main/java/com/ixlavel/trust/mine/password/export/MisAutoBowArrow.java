package com.ixlavel.trust.mine.password.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.password.gesture.GesturePwdManager;
import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.mine.password.login.LoginPwdNavigator;
import com.ixlavel.trust.mine.password.login.LoginPwdNavigatorImpl;
import com.renvonia.common.mis.ServiceLocator;

/**
 * Registers the login password screens and the gesture password store that login management,
 * the login types and the home tab look up.
 */
@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(LoginPwdNavigator.class, new LoginPwdNavigatorImpl());
        ServiceLocator.register(GesturePwdOperations.class, new GesturePwdManager());
    }
}
