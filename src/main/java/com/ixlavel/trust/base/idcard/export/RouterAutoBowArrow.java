package com.ixlavel.trust.base.idcard.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

/**
 * 注入路由
 */
@AutoBowArrow(target = "register_router")
public class RouterAutoBowArrow implements IAutoBowArrow {
    /**
     * The ID card module declares no route of its own: its scanner is reached through the
     * real-name module's account/idCardVerify, which that module's arrow adds.
     */
    @Override
    public void shoot() {
    }
}
