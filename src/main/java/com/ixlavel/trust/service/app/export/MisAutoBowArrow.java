/*
 * On the register_mis target, shoot() publishes the AppConfigManager singleton in ServiceLocator
 * under two interfaces, AppConfig and ServiceConfig.
 */
package com.ixlavel.trust.service.app.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.config.AppConfig;
import com.ixlavel.trust.service.config.AppConfigManager;
import com.ixlavel.trust.service.config.ServiceConfig;
import com.renvonia.common.mis.ServiceLocator;

@SuppressWarnings("unused")
@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(AppConfig.class, AppConfigManager.getInstance());
        // Both keys resolve to the same instance, so a lookup through either interface reads the
        // same cached config and shares one refresh state.
        ServiceLocator.register(ServiceConfig.class, AppConfigManager.getInstance());
    }
}
