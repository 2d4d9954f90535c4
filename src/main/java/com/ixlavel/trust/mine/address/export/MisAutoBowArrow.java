/*
 * Registration hook whose shoot method registers AddressLoaderImpl with ServiceLocator under the
 * AddressLoader interface. The annotation tags it for the "register_mis" target; nothing shown
 * here calls shoot.
 */
package com.ixlavel.trust.mine.address.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.mine.address.AddressLoader;
import com.ixlavel.trust.mine.address.AddressLoaderImpl;
import com.renvonia.common.mis.ServiceLocator;

/**
 * service locator自动注册
 *
 */
@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(AddressLoader.class, AddressLoaderImpl.class);
    }

}
