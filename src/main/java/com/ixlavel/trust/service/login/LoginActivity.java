/*
 * Login screen with two modes, password and SMS code, switched by tabs that swap the password
 * input for the code view. The input listeners recompute whether the login button is enabled, and
 * a login click first checks the protocol agreement whenever that block is shown. Code login
 * requires a code to have been sent from this screen: the view model's loginSuccessLive, posted
 * after a successful send, sets codeSent and starts the countdown. The register and
 * forgot-password screens are opened for a result, and a phone number they return replaces the
 * inputs.
 */
package com.ixlavel.trust.service.login;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.app.AppConfigService;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.OnActivityResultListener;
import com.zallara.ff.base.router.Router;

public class LoginActivity extends BizActivity<LoginViewModel> {

  /**
   * Tab ids compared with currentTab; switchTab, doLogin and updateLoginButton all branch on this
   * value.
   */
  private static final int TAB_PWD = 1;//密码登录
  private static final int TAB_CODE = 2;//验证码登录

  private FrameLayout statusBarLayout;
  private ImageView backButton;
  private TextView pwdLoginTab;
  private TextView codeLoginTab;
  private CommonInputView phoneInput;
  private CommonInputView pwdInput;
  private CodeView codeView;
  private TextView forgetPwdButton;
  private ShapeButton loginButton;
  private View protocolLayout;
  private CheckBox protocolCheckBox;
  private TextView protocolText;
  private TextView registerButton;
  private int currentTab;
  /**
   * Set when a send succeeds and never cleared in this class, not even by clearInputs.
   */
  private boolean codeSent = false; // 是否已发送验证码

  @Override
  public int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  public void bindView(View mainView) {
    statusBarLayout = findViewById(R.id.frame_login_status_bar);
    backButton = findViewById(R.id.iv_login_title_bar_back);
    pwdLoginTab = findViewById(R.id.tv_login_pwd_login);
    codeLoginTab = findViewById(R.id.tv_login_code_login);
    phoneInput = findViewById(R.id.input_login_phone);
    pwdInput = findViewById(R.id.input_login_pwd);
    codeView = findViewById(R.id.view_login_code);
    forgetPwdButton = findViewById(R.id.tv_login_forget_pwd);
    loginButton = findViewById(R.id.btn_login_login);
    protocolLayout=findViewById(R.id.layout_login_protocol);
    protocolCheckBox = findViewById(R.id.cb_login_protocol);
    protocolText = findViewById(R.id.tv_login_protocol);
    registerButton = findViewById(R.id.tv_login_register);
  }

  @Override
  public void afterViewBind(View mainView, @Nullable Bundle savedInstanceState) {
    getTitleBar().setVisible(false);

    int statusHeight=getStatusBar().getStatusBarHeight(getActivity());
    // Gives the status bar spacer an explicit height only on API 23 and above, and only when the
    // height is positive; otherwise the layout's own height stays.
    if (statusHeight>0 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
    /* 设置状态栏布局高度 */
      statusBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight));
    }

    backButton.setOnClickListener(clickListener);
    // Set before any tab is clicked, so tapping the password tab first returns early in switchTab.
    currentTab = TAB_PWD;
    pwdLoginTab.setOnClickListener(clickListener);
    codeLoginTab.setOnClickListener(clickListener);
    phoneInput.setOnEditTextListener(inputListener);
    pwdInput.setOnEditTextListener(inputListener);
    codeView.setOnCodeViewListener(new CodeView.CodeViewListener() {
      @Override
      public void afterTextChanged(CommonInputView inputView, Editable text) {
        updateLoginButton();
      }

      @Override
      public void onCountdown(long countdown) {

      }

      @Override
      public void onSendCode() {
        // Validates the number before any request: an empty phone shows a toast, a malformed one
        // shows an error on the field, and only a valid mobile number reaches the view model.
        String phone=phoneInput.getTextValue();
        if (StringUtils.isEmpty(phone)){
          getToast().showText("请先输入手机号");
          return;
        }
        if (PhoneUtils.isMobilePhone((CharSequence) phone)){
          phoneInput.clearFocus();
          getViewModel().sendLoginCode(phone);
        }else {
          phoneInput.showError("手机号有误");
        }
      }
    });
    forgetPwdButton.setOnClickListener(clickListener);
    loginButton.setOnClickListener(clickListener);
    registerButton.setOnClickListener(clickListener);

    // The protocol block appears only when the config has protocol text. When the text is empty
    // the block is hidden, and the login click skips the agreement check.
    String protocol=ServiceLocator.getService(AppConfigService.class).getProtocolText();
    if (StringUtils.isNotEmpty(protocol)){
      HtmlText.setHtmlWithStyle(protocolText, protocol, new HtmlText.LinkClickListener() {
        @Override
        public void onLinkClick(String url) {
          Router.open(url);
        }
      }, new HtmlText.TextPaintStyler() {
        @Override
        public void applyStyle(TextPaint ds) {
          ds.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
        }
      });
      protocolLayout.setVisibility(View.VISIBLE);
    }else {
      protocolLayout.setVisibility(View.GONE);
    }

  }

  @Override
  public void onViewModelObserver() {
    getViewModel().loginSuccessLive.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean success) {
        // Null or false is ignored. True means a code was sent, so code login is allowed and the
        // countdown starts.
        if (success!=null && success){
          codeSent=true;
          KeyboardUtils.hideSoftInput(getActivity());
          codeView.startCountdown();
        }
      }
    });
  }

  private void switchTab(int tab) {
    // Tapping the current tab does nothing: the keyboard stays and the button is not refreshed.
    if (currentTab == tab) {
      return;
    }
    KeyboardUtils.hideSoftInput(getActivity());
    currentTab = tab;
    if (currentTab == TAB_CODE) {
      codeLoginTab.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_black));
      pwdLoginTab.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_09));
      pwdInput.setVisibility(View.GONE);
      codeView.setVisibility(View.VISIBLE);
    } else {
      pwdLoginTab.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_black));
      codeLoginTab.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_09));
      codeView.setVisibility(View.GONE);
      pwdInput.setVisibility(View.VISIBLE);
    }
    // The button state depends on the tab. For example, with the phone and password filled but the
    // code empty, the button is enabled in password mode and disabled after switching to code.
    updateLoginButton();
  }

  private CommonInputView.InputTextListener inputListener = new CommonInputView.InputTextListener() {
    @Override
    public void onFocusChanged(CommonInputView inputView, boolean hasFocus) {

    }

    @Override
    public void onTextChanged(CommonInputView inputView, CharSequence chars, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(CommonInputView inputView, Editable text) {
      updateLoginButton();
    }
  };

  private DebounceClickListener clickListener=new DebounceClickListener() {
    @Override
    public void onDebouncedClick(View v) {
      if (v==backButton){
        finish();
      }else if (v==pwdLoginTab){
        switchTab(TAB_PWD);
      }else if (v==codeLoginTab){
        switchTab(TAB_CODE);
      }else if (v==loginButton){
        // Checked at click time rather than by disabling the button, so the user is told why the
        // login did not proceed.
        if (protocolLayout.getVisibility()==View.VISIBLE && !protocolCheckBox.getState()){
          ToastUtils.showToastMessage("请先阅读并勾选同意相关协议和隐私政策");
          return;
        }
        doLogin();
      }else if (v==registerButton){
        // Both routes share activityResultListener, which fills the phone field from the returned
        // phone extra.
        Router.startForResult(getActivity(), RegisterInputPhoneActivity.getIntent(getContext(),true),activityResultListener);
      }else if (v==forgetPwdButton){
        Router.startForResult(getActivity(),RetrieveLoginPwdActivity.class,activityResultListener);
      }
    }
  };

  private OnActivityResultListener activityResultListener=new OnActivityResultListener() {
    @Override
    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
      // An empty phone, or one equal to the current input, leaves the inputs alone. A different
      // phone first clears all three inputs, so a password or code typed for the old number is not
      // kept.
      if (resultCode== Activity.RESULT_OK){
        String phone=data.getStringExtra("phone");
        if (StringUtils.isEmpty(phone)){
          return;
        }
        if (StringUtils.isEqual((CharSequence) phone, (CharSequence) phoneInput.getTextValue())){
          return;
        }
        clearInputs();
        phoneInput.setTextValue(phone);
        phoneInput.getEditText().moveCursorToEnd();
      }
    }
  };

  private void doLogin() {
    if (currentTab == TAB_CODE) {
      // Without a successful send the view model's phone and token are still null, so a toast asks
      // for a code instead.
      if (codeSent){
        getViewModel().loginWithCode(codeView.getInputCode());
      }else {
        getToast().showText("请先获取验证码");
      }
    } else {
      // Password login uses the phone as it is now, while code login uses the number the view
      // model stored when the code was sent.
      getViewModel().loginWithPwd(phoneInput.getTextValue(), pwdInput.getTextValue());
    }
  }

  /**
   * Enabled only when the phone is non-empty and the current tab's field is too. For example,
   * phone and code filled in code mode enables the button, while phone and password filled in code
   * mode does not.
   */
  private void updateLoginButton() {
    boolean enabled = false;
    if (!phoneInput.isEmpty()) {
      if (currentTab == TAB_CODE) {
        if (!codeView.isEmpty()) {
          enabled = true;
        }
      } else {
        if (!pwdInput.isEmpty()) {
          enabled = true;
        }
      }
    }
    loginButton.setEnabled(enabled);
  }

  private void clearInputs(){
    phoneInput.setTextValue("");
    pwdInput.setTextValue("");
    codeView.clear();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the code view's countdown when the screen is destroyed.
    codeView.cancelCountdown();
  }
}
