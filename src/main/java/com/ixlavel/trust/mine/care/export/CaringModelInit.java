/*
 * Declared through AutoBowArrow for the on_main_thread target; when shot, it calls init on the
 * ScaleManager singleton.
 */
package com.ixlavel.trust.mine.care.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.scale.ScaleManager;

@AutoBowArrow(target = "on_main_thread")
public class CaringModelInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        ScaleManager.getInstance().init();
    }
}
