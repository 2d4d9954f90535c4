/*
 * When the register_mis target is shot, registers a new MessageNavigatorImpl in ServiceLocator
 * under MessageNavigator, so later lookups of that interface return this instance.
 */
package com.ixlavel.trust.mine.message.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.message.MessageNavigator;
import com.ixlavel.trust.mine.message.MessageNavigatorImpl;
import com.renvonia.common.mis.ServiceLocator;

/**
 * Registers the unread-count service that the tabs look up.
 */
@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(MessageNavigator.class, new MessageNavigatorImpl());
    }
}
