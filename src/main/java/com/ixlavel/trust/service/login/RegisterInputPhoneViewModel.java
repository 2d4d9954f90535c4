/*
 * Keeps the registration phone and sends the "REG_VERIFY" SMS code through the located
 * SmsCodeService, publishing a non-empty token through phoneResult for the activity to observe. It
 * also listens on the event bus for the registration-and-login success tag and reports RESULT_OK
 * for its screen when that tag arrives.
 */
package com.ixlavel.trust.service.login;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.code.SmsCodeCallback;
import com.ixlavel.trust.service.code.SmsCodeService;
import com.renvonia.common.mis.ServiceLocator;
import events.bus.app.core.event.BusEvent;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterInputPhoneViewModel extends BizViewModel {
    private static final String verifyBizType = "REG_VERIFY";

    private String phone;
    MutableLiveData<String> phoneResult = new MutableLiveData<>();

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate() {

    }

    /**
     * Runs on the main thread; RegisterSetLoginPwdViewModel posts this tag after saving login
     * info, and the match reports RESULT_OK through the view state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (null == event) {
            return;
        }

        if (StringUtils.isEqual(event.tag, "event_register_and_login_success")) {
            viewState.postResultCode(Activity.RESULT_OK);
        }
    }

    String getPhone() {
        return phone;
    }

    boolean isFromLogin() {

        // Reads the extra set by the activity's getIntent; a missing extra counts as false.
        return getExtras().getBoolean("fromLogin", false);
    }

    String getVerifyBizType() {
        return verifyBizType;
    }

    void sendVerifyCode(String phone) {
        // Stored before the request so getPhone returns this number when the token comes back; a
        // failed send leaves phoneResult untouched.
        this.phone = phone;
        ServiceLocator.get(SmsCodeService.class)
                .sendCode(viewState, phone, verifyBizType, new SmsCodeCallback() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSuccess(String token) {
                        if (!StringUtils.isEmpty(token)) {
                            phoneResult.setValue(token);
                        }
                    }
                });
    }
}
