/*
 * Runs the requests behind the login screen: sending the login SMS code, then logging in by
 * password, or by code using the number and token kept from the send. Both logins share one
 * callback, which saves the token and user id through UserService and finishes the screen with
 * RESULT_OK. A register-and-login bus event also finishes with RESULT_OK.
 */
package com.ixlavel.trust.service.login;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.ixlavel.trust.service.code.SmsCodeCallback;
import com.ixlavel.trust.service.code.SmsCodeService;
import com.ixlavel.trust.service.login.api.LoginService;
import com.ixlavel.trust.service.login.api.model.LoginResponse;
import com.ixlavel.trust.service.user.UserService;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import events.bus.app.core.event.BusEvent;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.BizCallback;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.page.BizViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginViewModel extends BizViewModel {

  /**
   * The same biz type is used both to send the code and to log in with it, so the two requests
   * match.
   */
  private static final String LOGIN_VERIFY_TYPE = "LOGIN_VERIFY";

  private SmsCodeService codeService;//短信验证码业务
  private LoginService loginService;//登录业务

  /**
   * Both stay null until a send returns a non-empty token.
   */
  private String phone;
  private String smsToken;

  MutableLiveData<Boolean> loginSuccessLive=new MutableLiveData<>();

  @Override
  public void onCreate() {
    codeService = ServiceLocator.getService(SmsCodeService.class);
    loginService = new LoginService();
  }

  @Override
  protected void onDestroy() {
  }

  /**
   * 发送登录短信验证码
   */
  void sendLoginCode(String phone) {
    // Stored on a successful send and reused by loginWithCode, so editing the input after sending
    // does not change the number used for code login.
    codeService.sendSmsCode(getUiController(), phone, LOGIN_VERIFY_TYPE, new SmsCodeCallback() {
      @Override
      public void onSuccess(String smsToken) {
        // Only a non-empty token counts as sent. The number and token are then kept for
        // loginWithCode, and the activity is notified through loginSuccessLive.
        if (!StringUtils.isEmpty(smsToken)){
          loginSuccessLive.setValue(true);
          getUiController().showToast("短信验证码已发送");
          LoginViewModel.this.phone = phone;
          LoginViewModel.this.smsToken = smsToken;
        }
      }

      @Override
      public void onFail() {

      }
    });
  }

  /**
   * 密码登录
   */
  void loginWithPwd(String phone, String password) {
    loginService.loginByPwd(phone, password, loginCallback);
  }

  /**
   * 验证码登录
   */
  void loginWithCode(String code) {
    // Uses the stored phone and token rather than the current input; the activity calls this only
    // after a send has succeeded.
    loginService.loginByCode(phone, code, LOGIN_VERIFY_TYPE, smsToken, loginCallback);
  }

  private BizCallback<LoginResponse> loginCallback = new BizCallback<LoginResponse>(uiController) {
    @Override
    protected void onSuccess(@Nullable LoginResponse res) {
      // A response missing either the token or the userId counts as a failure: it only shows a
      // toast and saves nothing.
      if (res != null && StringUtils.isNotEmpty(res.token) && StringUtils.isNotEmpty(res.userId)) {
        LoginViewModel.this.uiController.showToast("登录成功");
        // Saved before finishing, so the caller that receives RESULT_OK finds the login already
        // stored.
        ServiceLocator.getService(UserService.class).saveLoginInfo(res.token, res.userId);
        LoginViewModel.this.uiController.finishWithResult(Activity.RESULT_OK);
      } else {
        LoginViewModel.this.uiController.showToast("登录失败，请稍后重试");
      }
    }

    @Override
    protected boolean onFail(int errCode, BizResponse<LoginResponse> response) {
      // Both error hooks return false and add no handling of their own.
      return false;
    }

    @Override
    protected boolean onNetError() {
      return false;
    }

    @Override
    protected ViewState getViewState() {
      return ViewState.defaultState();
    }
  };

  /**
   * Ignores null and every other event type. Only the register-and-login type closes the screen,
   * with the same RESULT_OK as a direct login.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BusEvent event) {
    if (event == null) {
      return;
    }
    if (StringUtils.isEqual((CharSequence) event.type, (CharSequence) "event_register_and_login_success")) {
      uiController.finishWithResult(Activity.RESULT_OK);
    }
  }
}
