/*
 * Holds the state behind the password screen: whether a login password exists, which is queried on
 * init and cached, and the SMS token for changing it, which reaches the activity through LiveData.
 */
package com.ixlavel.trust.mine.password.manage;

import android.arch.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.gesture.GesturePwdService;
import com.ixlavel.trust.mine.password.login.LoginPwdStatusCallback;
import com.ixlavel.trust.mine.password.login.LoginPwdVerifier;
import com.ixlavel.trust.service.code.SmsCodeCallback;
import com.ixlavel.trust.service.code.SmsCodeService;
import com.ixlavel.trust.service.user.UserService;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

public class PwdManageViewModel extends BizViewModel {
  private LoginPwdVerifier loginPwdVerifier;

  private static final String backPwdBizType = "BACK_PWD";

  /**
   * Starts as true, so isLoginPwdSet reports set until the first status query answers.
   */
  private boolean loginPwdSet = true;

  MutableLiveData<String> verifyCodeLive = new MutableLiveData<>();
  MutableLiveData<Boolean> loginPwdSetLive = new MutableLiveData<>();

  @Override
  public void onInit() {
    loginPwdVerifier = ServiceLocator.getService(LoginPwdVerifier.class);

    checkLoginPwdSet();
  }

  /**
   * Read from UserService on every call rather than cached.
   */
  String getPhone() {
    return ServiceLocator.getService(UserService.class).getPhone();
  }

  void sendVerifyCode() {
    String phone = getPhone();
    // With no stored phone, nothing is sent and verifyCodeLive stays unchanged, so the tap has no
    // visible effect.
    if (StringUtils.isEmpty(phone)) {
      return;
    }
    ServiceLocator.getService(SmsCodeService.class).sendSmsCode(getUiController(), phone, getBizType(), new SmsCodeCallback() {
      @Override
      public void onSuccess(String smsToken) {
        if (StringUtils.isNotEmpty(smsToken)) {
          // setValue is used, so this callback has to arrive on the main thread.
          verifyCodeLive.setValue(smsToken);
        }
      }

      @Override
      public void onFail() {

      }
    });
  }

  boolean isGesturePwdEnabled() {
    return ServiceLocator.getService(GesturePwdService.class).isGesturePwdOpen();
  }

  boolean isLoginPwdSet() {
    return loginPwdSet;
  }

  void checkLoginPwdSet() {
    loginPwdVerifier.queryLoginPwdStatus(new LoginPwdStatusCallback() {
      @Override
      public void onResult(boolean isSet) {
        // Updates the cached flag and the LiveData together, so the click handling and the row
        // title agree.
        loginPwdSet = isSet;
        loginPwdSetLive.setValue(loginPwdSet);
      }
    });
  }

  String getBizType() {
    return backPwdBizType;
  }

  @Override
  protected void onDestroy() {

  }
}
