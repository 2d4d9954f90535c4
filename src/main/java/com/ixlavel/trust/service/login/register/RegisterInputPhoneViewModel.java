/*
 * Holds the first registration step's state: the REG_VERIFY code type, the fromLogin flag from the
 * page parameters, and an event-bus handler that closes the page once registration and login have
 * both succeeded.
 */
package com.ixlavel.trust.service.login.register;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterInputPhoneViewModel extends BizViewModel {

    private static final String REG_VERIFY_TYPE = "REG_VERIFY";

    @Override
    public void onInit() {

    }

    String getCodeType() {
        return REG_VERIFY_TYPE;
    }

    @Override
    protected void reloadData() {

    }

    /**
     * 是否来自登录页
     */
    boolean isFromLogin() {
        return getParams().getBoolean("fromLogin", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (null == event) {
            return;
        }

        // 注册并登录成功 退出本页
        if (StringUtils.isEqual(event.id, "event_register_and_login_success")) {
            // Posts the success code; -1 is the value of Activity.RESULT_OK.
            viewState.postResultCode(-1);
        }
    }
}
