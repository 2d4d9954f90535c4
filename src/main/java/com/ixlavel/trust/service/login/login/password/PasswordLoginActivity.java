/*
 * Phone login screen with two modes, password and SMS code, switched by tabs. loginMode decides
 * which input is shown, which input enables the login button, and which view model call doLogin
 * makes. The phone field is prefilled with the stored account in masked form. While the field
 * matches that account, fingerprint and gesture entries appear as the view model allows and open
 * those flows through LoginLockManager with types 3 and 2. Consent is needed to send a code or log
 * in only while the protocol layout is visible. A code login needs smsSent to have turned true
 * first.
 */
package com.ixlavel.trust.service.login.login.password;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.base.view.keyboard.KeyClickListener;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.auth2.LoginLockManager;
import com.ixlavel.trust.service.config.AppConfig;
import com.ixlavel.trust.service.login.login.base.BaseLoginActivity;
import com.ixlavel.trust.service.login.register.RegisterInputPhoneActivity;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

/**
 * A activity that allows user to log in via phone and password
 *
 */
public class PasswordLoginActivity extends BaseLoginActivity<PasswordViewModel> {

    /**
     * Mode values are only compared for equality against loginMode.
     */
    private static final int LOGIN_MODE_PASSWORD = 0x1;
    private static final int LOGIN_MODE_CODE = 0x2;
    private TextView pwdLoginTab;
    private TextView codeLoginTab;
    private CommonInputView phoneInput;
    private CommonInputView pwdInput;
    private CodeView codeView;
    private TextView forgetPwdView;
    private ShapeButton loginButton;
    private View protocolLayout;
    private CheckBox protocolCheckBox;
    private TextView protocolTextView;
    private TextView registerView;
    private TextView descView;
    /**
     * Starts as LOGIN_MODE_PASSWORD in afterContentViewBind and is changed only by
     * switchLoginMode.
     */
    private int loginMode;
    private View fingerprintLoginLayout;
    private View gestureLoginLayout;
    /**
     * Set to true only by the smsSent observer; until then doLogin in code mode shows a toast
     * instead of logging in.
     */
    private boolean codeSent = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    public void bindContentView(View rootView) {
        pwdLoginTab = rootView.findViewById(R.id.tv_password_login_pwd_login);
        codeLoginTab = rootView.findViewById(R.id.tv_password_login_code_login);
        phoneInput = rootView.findViewById(R.id.input_password_login_phone);
        pwdInput = rootView.findViewById(R.id.input_password_login_pwd);
        codeView = rootView.findViewById(R.id.view_password_login_code);
        forgetPwdView = rootView.findViewById(R.id.tv_password_login_forget_pwd);
        loginButton = rootView.findViewById(R.id.btn_password_login_login);
        protocolLayout = rootView.findViewById(R.id.layout_password_login_protocol);
        protocolCheckBox = rootView.findViewById(R.id.cb_password_login_protocol);
        protocolTextView = rootView.findViewById(R.id.tv_password_login_protocol);
        registerView = rootView.findViewById(R.id.tv_password_login_register);
        descView = rootView.findViewById(R.id.tv_password_login_desc);
        fingerprintLoginLayout = rootView.findViewById(R.id.layout_password_login_fingerprint_login);
        gestureLoginLayout = rootView.findViewById(R.id.layout_password_login_gesture_login);
    }

    @Override
    public void afterContentViewBind() {
        // Set before any listener is attached so that updateLoginButton reads password mode on the
        // first text event.
        loginMode = LOGIN_MODE_PASSWORD;
        pwdLoginTab.setOnClickListener(clickListener);
        initPhoneInput();
        codeLoginTab.setOnClickListener(clickListener);
        pwdInput.setOnEditTextListener(inputListener);
        codeView.setOnCodeViewListener(new CodeView.OnCodeViewListener() {
            @Override
            public void onSendClick() {
                // The field may hold the masked display form of the stored account rather than
                // digits.
                String phone = phoneInput.getTextValue();
                if (StringUtils.isEmpty(phone)) {
                    getToast().showText("请先输入手机号");
                } else if (!isProtocolChecked()) {
                    ToastUtils.showToastMessage("请先阅读并勾选同意相关协议和隐私政策");
                } else {
                    // When the text contains '*' and equals the formatted stored account, the real
                    // account is substituted, so the masked prefill can still be used to send a
                    // code.
                    if(StringUtils.contains(phone, "*")) {
                        String account = getViewModel().getAccount();
                        String maskedPhone = PhoneUtils.formatPhone(account);
                        if(StringUtils.isEqual(phone, maskedPhone)) {
                            phone = account;
                        }
                    }

                    // An invalid number puts an error hint on the field instead of sending.
                    if(!PhoneUtils.isMobilePhone(phone)) {
                        phoneInput.setErrorHint("手机号有误");
                    } else {
                        phoneInput.clearFocus();
                        // Clearing focus first; the send result comes back through the smsSent
                        // LiveData observed below.
                        getViewModel().sendSmsCode(phone);
                    }
                }
            }

            @Override
            public void onInputChanged(CommonInputView view, Editable codeEditable) {
                // Each code edit re-evaluates whether login is allowed.
                updateLoginButton();
            }

            @Override
            public void onCountDownTick(long lastTime) {

            }
        });
        forgetPwdView.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        registerView.setOnClickListener(clickListener);

        // The configured value is rendered as HTML with links opened through RouterNavigator; an
        // empty value hides the consent block entirely.
        String protocolText = ServiceLocator.get(AppConfig.class).getServiceProtocolUrl();
        if(StringUtils.isNotEmpty(protocolText)) {
            HtmlText.setHtmlWithStyle(protocolTextView, protocolText, new HtmlText.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    RouterNavigator.navigateSimple(url);
                }
            }, new HtmlText.TextPaintStyler() {
                @Override
                public void applyStyle(TextPaint paint) {
                    paint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }
            });
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            // With the layout hidden, isProtocolChecked returns true, so no consent is required.
            protocolLayout.setVisibility(View.GONE);
        }

        fingerprintLoginLayout.setOnClickListener(clickListener);
        gestureLoginLayout.setOnClickListener(clickListener);
    }


    /**
     * Enabled only when the phone is non-empty and the active mode's input is non-empty; e.g. in
     * code mode with an empty code it stays disabled even if the password field has text.
     */
    private void updateLoginButton() {
        boolean enableLogin;
        if (phoneInput.isValueEmpty()) {
            enableLogin = false;
        } else if (loginMode == LOGIN_MODE_CODE) {
            enableLogin = !codeView.isInputEmpty();
        } else {
            enableLogin = !pwdInput.isValueEmpty();
        }
        loginButton.setEnabled(enableLogin);
    }

    private void initPhoneInput() {
        String account = getViewModel().getAccount();
        if(StringUtils.isNotEmpty(account)) {
            // Shows the masked form of the stored account rather than the raw number.
            phoneInput.setTextValue(PhoneUtils.formatPhone(account));
        }
        phoneInput.setOnEditTextListener(inputListener);
        phoneInput.setOnKeyboardStateListener(new CommonInputView.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                // The key listener is installed each time the keyboard opens; a delete key while
                // the text contains '*' clears the whole field, so a masked number is never partly
                // edited.
                phoneInput.setKeyboardClickListener(new KeyClickListener() {
                    @Override
                    public void onKey(String keyText) {
                        // do nothing
                    }

                    @Override
                    public void onDelete() {
                        if(StringUtils.contains(phoneInput.getTextValue(), "*")) {
                            phoneInput.setTextValue("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by the phone and password inputs; only afterTextChanged does any work.
     */
    private final CommonInputView.OnEditTextListener inputListener = new CommonInputView.OnEditTextListener() {
        @Override
        public void onFocusChange(CommonInputView view, boolean hasFocus) {

        }

        @Override
        public void onTextChanged(CommonInputView view, CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

        }

        @Override
        public void afterTextChanged(CommonInputView view, Editable editable) {
            // 处理指纹登录以及手势登录入口的显示状态
            if(view == phoneInput) {
                String inputPhone = view.getTextValue();
                String account = getViewModel().getAccount();
                // A match against either the raw account or its formatted form counts as the same
                // user; any other number hides both quick-login entries.
                if(StringUtils.isNotEmpty(inputPhone)
                        && StringUtils.equalsAny(inputPhone, account, PhoneUtils.formatPhone(account))) {

                    // 输入的手机号与当前账号匹配时，按需展示指纹登录入口
                    if(getViewModel().supportsType3() && fingerprintLoginLayout.getVisibility() == View.GONE) {
                        fingerprintLoginLayout.setVisibility(View.VISIBLE);
                    }

                    // 输入的手机号与当前账号匹配时，按需展示手势登录入口
                    if(getViewModel().supportsType2() && gestureLoginLayout.getVisibility() == View.GONE) {
                        gestureLoginLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 输入的手机号与用户信息中的手机号不匹配，则隐藏指纹、手势登录入口
                    if(fingerprintLoginLayout.getVisibility() == View.VISIBLE) {
                        fingerprintLoginLayout.setVisibility(View.GONE);
                    }
                    if(gestureLoginLayout.getVisibility() == View.VISIBLE) {
                        gestureLoginLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Runs for both inputs, since either can change whether login is allowed.
            updateLoginButton();
        }
    };

    /**
     * One debounced listener serves every clickable view and dispatches by view identity.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view == pwdLoginTab) {
                switchLoginMode(LOGIN_MODE_PASSWORD);
            } else if (view == codeLoginTab) {
                switchLoginMode(LOGIN_MODE_CODE);
            } else if (view == loginButton) {
                // Consent is checked before login, but not before switching tabs or opening other
                // screens.
                if (!isProtocolChecked()) {
                    ToastUtils.showToastMessage("请先阅读并勾选同意相关协议和隐私政策");
                } else {
                    doLogin();
                }
            } else if (view == registerView) {
                // Register and password retrieval both use routerCallback, which may replace the
                // phone number afterwards.
                RouterNavigator.startActivityForResultDefault(getActivity(), RegisterInputPhoneActivity.getIntent(getContext(), true), routerCallback);
            } else if (view == forgetPwdView) {
                RouterNavigator.startClassForResult(getActivity(), RetrieveLoginPwdActivity.class, routerCallback);
            } else if (view == fingerprintLoginLayout) {
                // The values 3 and 2 match getLoginType of the fingerprint and gesture view
                // models.
                LoginLockManager.getInstance().tryLogin(getActivity(), 3);
            } else if(view == gestureLoginLayout) {
                LoginLockManager.getInstance().tryLogin(getActivity(), 2);
            }
        }
    };

    private boolean isProtocolChecked() {
        // A hidden consent block counts as agreed.
        if(protocolLayout.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return protocolCheckBox.getState();
        }
    }

    private void doLogin() {
        // Code mode needs a code sent earlier in this activity; password mode sends both field
        // values as they are.
        if (loginMode == LOGIN_MODE_CODE) {
            // 如果已经发送过验证码，那么直接进行登录
            if(codeSent) {
                getViewModel().sendVerifyCode(phoneInput.getTextValue(), codeView.getInputCode());
            } else {
                getToast().showText("请先获取验证码");
            }
        } else {
            getViewModel().loginWithPassword(phoneInput.getTextValue(), pwdInput.getTextValue());
        }
    }

    private final RouterResultCallback routerCallback = new RouterResultCallback() {
        @Override
        public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                String phone = data.getStringExtra("phone");
                // 如果找回密码以及注册能够获取到有效的手机号，并且手机号跟当前输入的不一样，就更新输入框中的手机号
                if (!StringUtils.isEmpty(phone) && !StringUtils.isEqual(phone, phoneInput.getTextValue())) {
                    resetInputs();
                    phoneInput.setTextValue(phone);
                    // Moves focus to the phone field so the user can continue from the new number.
                    phoneInput.getEditText().requestFocus();
                }
            }
        }
    };

    private void resetInputs() {
        phoneInput.setTextValue("");
        pwdInput.setTextValue("");
        codeView.clearInputCode();
    }

    private void switchLoginMode(int mode) {
        // Re-selecting the current tab does nothing, which also leaves the keyboard as it is.
        if (loginMode == mode) {
            return;
        }
        // The keyboard is hidden before the inputs are swapped.
        KeyboardUtils.hideSoftInput(getActivity());
        this.loginMode = mode;
        if (mode == LOGIN_MODE_CODE) {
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
        // The required input changed, so the button state is recomputed.
        updateLoginButton();
    }

    @Override
    public TextView getLoginDescView() {
        return descView;
    }

    @Override
    public TextView getSwitchLoginTypeView() {
        // This screen supplies no switch-login-type view.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code countdown so that its timer does not outlive the activity.
        codeView.cancelTimer();
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().smsSent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean sent) {
                // Only a true value marks the code as sent and starts the countdown; false or null
                // is ignored.
                if(sent != null && sent) {
                    codeSent = true;
                    KeyboardUtils.hideSoftInput(getActivity());
                    codeView.startCountDown();
                }
            }
        });
    }
}
