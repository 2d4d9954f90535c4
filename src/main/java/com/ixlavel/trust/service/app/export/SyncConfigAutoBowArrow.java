/*
 * On the app_launch target, asks the AppConfigManager singleton to fetch remote config;
 * refreshConfig returns at once if a fetch is already running.
 */
package com.ixlavel.trust.service.app.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.config.AppConfigManager;

@SuppressWarnings("unused")
@AutoBowArrow(target = "app_launch")
public class SyncConfigAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        AppConfigManager.getInstance().refreshConfig();
    }
}
