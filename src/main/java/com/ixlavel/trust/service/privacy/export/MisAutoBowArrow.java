/*
 * Registers the singleton from PrivacyPolicyServiceImpl.getInstance() with ServiceLocator under
 * the PrivacyService type when shoot() runs. The annotation binds this class to the "register_mis"
 * target.
 */
package com.ixlavel.trust.service.privacy.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.privacy.PrivacyPolicyServiceImpl;
import com.ixlavel.trust.service.privacy.PrivacyService;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(PrivacyService.class, PrivacyPolicyServiceImpl.getInstance());
    }
}
