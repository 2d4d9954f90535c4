/*
 * Startup hook tagged for the main-thread task with priority -2. It runs the business event
 * configuration. InitialTask also calls it directly, just before AppComponentInitial.
 */
package com.zallara.ff.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.config.EventConfig;

@AutoBowArrow(target = TaskNames.onMainThread, priority = -2)
public class EventInitial implements IAutoBowArrow {

    @Override
    public void shoot() {
        onBizEventInitial();
    }

    @AutoTarget(name = EventTargets.targetInitEvent)
    private void onBizEventInitial() {
        new EventConfig().shoot();
    }
}
