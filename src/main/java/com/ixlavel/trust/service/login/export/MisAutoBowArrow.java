/*
 * Registers the LoginServiceImpl singleton instance, rather than an implementation class, for
 * LoginService with the ServiceLocator, under the target "register_mis".
 */
package com.ixlavel.trust.service.login.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth2.LoginServiceImpl;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(LoginService.class, LoginServiceImpl.getInstance());
    }
}
