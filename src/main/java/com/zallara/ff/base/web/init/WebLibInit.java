package com.zallara.ff.base.web.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.tencent.smtt.sdk.QbSdk;
import com.zallara.ff.base.app.AppContext;

import app.hybrid.web.core.AppLogger;

/**
 * Starts the X5 web core once the user has agreed to the privacy policy. Until the core is ready,
 * and wherever it cannot load, the web views fall back to the system web view.
 */
@AutoBowArrow(target = "target_after_agree_privacy")
public class WebLibInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        QbSdk.initX5Environment(AppContext.getAppContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                AppLogger.getInstance().info("x5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                AppLogger.getInstance().info("x5 view init finished, x5 core: " + isX5);
            }
        });
    }
}
