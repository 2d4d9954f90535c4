/*
 * On the register_mis target, registers SmsServiceImpl as the class behind SmsService in
 * ServiceLocator, passing the class rather than a ready instance.
 */
package com.ixlavel.trust.service.code.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.service.sms.SmsService;
import com.ixlavel.trust.service.sms.SmsServiceImpl;
import com.renvonia.common.mis.ServiceLocator;

@SuppressWarnings("unused")
@AutoBowArrow(target = "register_mis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.registerClass(SmsService.class, SmsServiceImpl.class);
    }
}
