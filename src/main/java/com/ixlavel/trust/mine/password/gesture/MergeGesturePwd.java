package com.ixlavel.trust.mine.password.gesture;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;

/**
 * Run at launch: a gesture password still kept under the user id is moved to the phone number it
 * is kept under now (GesturePwdManager.migrateCachedPwd).
 */
@AutoBowArrow(target = "app_launch")
public class MergeGesturePwd implements IAutoBowArrow {
    @Override
    public void shoot() {
        ((GesturePwdManager) ServiceLocator.get(GesturePwdOperations.class)).migrateCachedPwd();
    }
}
