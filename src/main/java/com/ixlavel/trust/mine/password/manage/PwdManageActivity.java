/*
 * Shows the password settings screen: a login-password row, a gesture-password switch, and a row
 * for changing the gesture password that is visible only while the gesture password is on. Taps
 * and switch changes are handed to GesturePwdService and LoginPwdVerifier, both found through
 * ServiceLocator, and their callbacks set the switch and the modify row back in step. Changing an
 * existing login password takes two stages: the view model sends an SMS code and posts the token
 * on verifyCodeLive, and the observer here passes that token to the verifier. The view model's
 * loginPwdSetLive sets the login row's title.
 */
package com.ixlavel.trust.mine.password.manage;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.password.gesture.GesturePwdCallback;
import com.ixlavel.trust.mine.password.gesture.GesturePwdService;
import com.ixlavel.trust.mine.password.login.LoginPwdVerifier;
import com.ixlavel.trust.mine.password.login.LoginPwdVerifyCallback;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.SwitchButton;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;

public class PwdManageActivity extends BizActivity<PwdManageViewModel> {
  private PreferenceView loginPwdItem;
  private SwitchButton gesturePwdSwitch;
  private View gestureModifyLayout;
  private PreferenceView gestureModifyItem;

  /**
   * Looked up in afterViewBind, so the switch and click handlers rely on that lookup having
   * already run.
   */
  private GesturePwdService gesturePwdService;

  @Override
  public int getLayoutId() {
    return R.layout.activity_pwd_manage;
  }

  @Override
  public void bindView(View mainView) {
    loginPwdItem = findViewById(R.id.pv_pwd_manage_login_pwd);
    gesturePwdSwitch = findViewById(R.id.sb_pwd_manage_gesture_pwd);
    gestureModifyLayout = findViewById(R.id.layout_pwd_manage_modify_gesture_pwd);
    gestureModifyItem = findViewById(R.id.pv_pwd_manage_modify_gesture_pwd);
  }

  @Override
  public void afterViewBind(View mainView, @Nullable Bundle savedInstanceState) {
    setTitle("密码管理");

    gesturePwdService = ServiceLocator.getService(GesturePwdService.class);

    loginPwdItem.setOnClickListener(clickListener);

    //手势密码
    gesturePwdSwitch.setOnCheckedChangeListener((button, check) -> {
      // The switch has already flipped before the service answers, so each callback sets the
      // switch from the outcome. A cancelled or failed open turns it back off, and a cancelled or
      // failed close turns it back on.
      if (check) {
        //开启手势密码
        gesturePwdService.openGesturePwd(getActivity(), new GesturePwdCallback() {
          @Override
          public void onSuccess() {
            getToast().showText("手势密码设置成功");
            updateGestureState(true);
          }

          @Override
          public void onCancel() {
            updateGestureState(false);
          }

          @Override
          public void onFail() {
            updateGestureState(false);
          }
        });
      } else {
        //关闭手势密码
        gesturePwdService.closeGesturePwd(getActivity(), new GesturePwdCallback() {
          @Override
          public void onSuccess() {
            updateGestureState(false);
          }

          @Override
          public void onCancel() {
            updateGestureState(true);
          }

          @Override
          public void onFail() {
            updateGestureState(true);
          }
        });
      }
    });
    // The starting state comes from the stored gesture setting, so the switch and the modify row
    // match it when the screen opens.
    boolean enable = getViewModel().isGesturePwdEnabled();
    if (enable) { //已开启
      gestureModifyLayout.setVisibility(View.VISIBLE);
    } else {
      gestureModifyLayout.setVisibility(View.GONE);
    }
    gesturePwdSwitch.setChecked(enable);

    gestureModifyItem.setOnClickListener(clickListener);
  }

  @Override
  public void onViewModelObserver() {
    getViewModel().verifyCodeLive.observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String smsToken) {
        // The view model posts only non-empty tokens, so this check is a second guard.
        if (StringUtils.isNotEmpty(smsToken)) {
          // Sends the BACK_PWD biz type and the user's phone along with the token, which matches
          // the type the code was sent under.
          ServiceLocator.getService(LoginPwdVerifier.class).modifyLoginPwd(getActivity(), getViewModel().getBizType(), getViewModel().getPhone(), smsToken, new LoginPwdVerifyCallback() {
            @Override
            public void onResult(boolean verify) {
              // A false result shows nothing; only a verified change gets a toast.
              if (verify) {
                //验证通过, 提示密码修改成功
                ToastUtils.showToastMessage("修改登录密码成功");
              }
            }
          });
        }
      }
    });
    getViewModel().loginPwdSetLive.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean isLoginPwdSet) {
        // A null value is treated as not set, so the title falls back to the set-password text.
        if (isLoginPwdSet != null && isLoginPwdSet) {
          loginPwdItem.setTitleText((CharSequence) "修改登录密码");
        } else {
          loginPwdItem.setTitleText((CharSequence) "设置登录密码");
        }
      }
    });
  }

  /**
   * 修改手势密码开启状态
   */
  private void updateGestureState(boolean enable) {
    // Keeps the switch and the modify row in step: the row is visible exactly when the switch is
    // checked.
    if (enable) {
      gesturePwdSwitch.setChecked(true);
      gestureModifyLayout.setVisibility(View.VISIBLE);
    } else {
      gesturePwdSwitch.setChecked(false);
      gestureModifyLayout.setVisibility(View.GONE);
    }
  }

  /**
   * A single debounced listener serves both rows and tells them apart by comparing the view with
   * the bound fields.
   */
  private DebounceClickListener clickListener = new DebounceClickListener() {
    @Override
    public void onDebouncedClick(View v) {
      if (v == loginPwdItem) {
        // Reads the cached flag, which starts as true in the view model until the status query
        // answers, so an early tap takes the send-code path.
        if (getViewModel().isLoginPwdSet()) {
          getViewModel().sendVerifyCode();
        } else {
          ServiceLocator.getService(LoginPwdVerifier.class).setLoginPwd(getActivity(), new LoginPwdVerifyCallback() {
            @Override
            public void onResult(boolean verify) {
              if (verify) { // 设置密码后, 检查是否设置完成
                // Queries the status again instead of assuming success, so the cached flag and the
                // row title change only after the verifier confirms.
                getViewModel().checkLoginPwdSet();
              }
            }
          });
        }
      } else if (v == gestureModifyItem) {
        gesturePwdService.modifyGesturePwd(getActivity(), new GesturePwdCallback() {
          @Override
          public void onSuccess() {
            getToast().showText("手势密码修改成功");
          }

          // Cancel and fail need no change to the screen, because modifying the gesture password
          // does not touch the switch.
          @Override
          public void onCancel() {

          }

          @Override
          public void onFail() {

          }
        });
      }
    }
  };
}
