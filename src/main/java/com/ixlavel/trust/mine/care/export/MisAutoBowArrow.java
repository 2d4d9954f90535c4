/*
 * Declared through AutoBowArrow for the register_mis target; when shot, it registers the
 * ScaleControllerImpl singleton with ServiceLocator under the ScaleController interface.
 */
package com.ixlavel.trust.mine.care.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.ixlavel.trust.mine.scale.ScaleControllerImpl;
import com.renvonia.common.mis.ServiceLocator;

@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(ScaleController.class, ScaleControllerImpl.getInstance());
    }
}
