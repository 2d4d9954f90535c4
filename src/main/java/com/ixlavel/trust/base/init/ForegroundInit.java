/*
 * Listens for app-wide foreground changes: shoot adds one listener to the
 * AppForegroundStateManager singleton. The listener logs each state it receives and dispatches the
 * four known states to matching private hooks. Of those hooks only onAppBackgroundImmediately has
 * a body, and it records on this instance that the app has left the foreground at least once.
 */
package com.ixlavel.trust.base.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;

/**
 * 初始化app前后台状态监听
 */
@AutoBowArrow(target = "on_main_thread")
public class ForegroundInit implements IAutoBowArrow {

    /**
     * Starts false and turns true on the first NOT_IN_FOREGROUND_IMMEDIATELY event; nothing shown
     * here resets it.
     */
    private boolean atLeastOnceInTheBackground = false;

    @Override
    public void shoot() {
        AppForegroundStateManager.getInstance().addListener(new AppForegroundStateManager.AppExitListener() {
            @Override
            public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState state) {
                // States are matched one by one; a state outside these four is neither logged nor
                // dispatched.
                if (state == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND_IMMEDIATELY) {
                    LogUtil.log("AppForegroundStateManager - IN_FOREGROUND_IMMEDIATELY");
                    onAppForegroundImmediately();
                } else if (state == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY) {
                    LogUtil.log("AppForegroundStateManager - NOT_IN_FOREGROUND_IMMEDIATELY");
                    onAppBackgroundImmediately();
                } else if (state == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND) {
                    LogUtil.log("AppForegroundStateManager - IN_FOREGROUND");
                    onAppForeground();
                } else if (state == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND) {
                    LogUtil.log("AppForegroundStateManager - NOT_IN_FOREGROUND");
                    onAppBackground();
                }
            }

            @Override
            public void onAppExit() {
                // Exit is only logged; no hook runs for it.
                LogUtil.log("AppForegroundStateManager - onAppExit");
            }
        });
    }

    private void onAppForegroundImmediately() {

    }

    private void onAppForeground() {

    }

    private void onAppBackground() {

    }

    private void onAppBackgroundImmediately() {
        atLeastOnceInTheBackground = true;
    }
}
