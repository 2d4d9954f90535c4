/*
 * Second registration step. It shows the target phone, sends an SMS code, collects the code,
 * password and an optional invite code, and submits registration through
 * RegisterSetLoginPwdViewModel. Sending and finishing both require the protocol box whenever the
 * protocol row is shown. The view model's pwdSetSuccess turns true after an SMS is sent. The
 * observer then marks codeVerified, hides the keyboard and starts the countdown, and only after
 * that does the finish button submit.
 */
package com.ixlavel.trust.service.login.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.auth2.util.LoginValidator;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;

/**
 * <p>
 * Description: 注册设置密码
 */
public class RegisterSetLoginPwdActivity extends BizActivity<RegisterSetLoginPwdViewModel> {

    /**
     * Both extras are read back by RegisterSetLoginPwdViewModel through getCodeType and getPhone
     * under the same keys.
     */
    public static Intent getIntent(Context context, String codeType, String phone) {
        Intent intent = new Intent(context, RegisterSetLoginPwdActivity.class);
        intent.putExtra("codeType", codeType);
        intent.putExtra("phone", phone);
        return intent;
    }

    private TextView tipView;

    private CodeView codeView;

    private CommonInputView pwdInput;

    private CommonInputView inviteCodeInput;

    private ShapeButton finishButton;

    private View protocolLayout;

    private CheckBox protocolCheckBox;

    private TextView protocolText;

    /**
     * Becomes true once an SMS send succeeds, not when the typed code is checked, and nothing in
     * this page resets it.
     */
    private boolean codeVerified = false;

    /**
     * Enabled only when both the code field and the password field are non-empty; the invite code
     * is optional and does not count.
     */
    private void updateFinishButton() {
        finishButton.setEnabled(!codeView.isInputEmpty() && !pwdInput.isValueEmpty());
    }

    /**
     * Shows the 8 to 20 character hint on failure; the rule itself is
     * LoginValidator.isValidPassword.
     */
    private boolean checkPasswordValid() {
        boolean passwordValid = LoginValidator.isValidPassword(pwdInput.getTextValue());
        if (!passwordValid) {
            pwdInput.setErrorHint("密码需由8-20位字符组成，包含数字和字母");
        }
        return passwordValid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_set_login_pwd;
    }

    @Override
    public void bindView(View view) {
        tipView = (TextView) findViewById(R.id.tv_register_set_login_pwd_tip);
        codeView = (CodeView) findViewById(R.id.view_register_set_login_pwd_code);
        pwdInput = (CommonInputView) findViewById(R.id.input_register_set_login_pwd_pwd);
        inviteCodeInput = (CommonInputView) findViewById(R.id.input_register_set_login_pwd_invite_code);
        finishButton = (ShapeButton) findViewById(R.id.btn_register_set_login_pwd_finish);
        protocolLayout = findViewById(R.id.layout_register_set_login_pwd_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_register_set_login_pwd_protocol);
        protocolText = (TextView) findViewById(R.id.tv_register_set_login_pwd_protocol);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("注册");
        String content = "验证码将发送到 ";
        // The phone comes from the page parameters via the view model, with spaces inserted by
        // TextHelper.insertSeparators.
        String phoneStr = TextHelper.insertSeparators(getViewModel().getPhone(), " ", 3, 7);
        tipView.setText(content + phoneStr);

        codeView.setOnCodeViewListener(new CodeView.OnCodeViewListener() {
            @Override
            public void onSendClick() {
                // Without consent, no code is requested and a toast asks for the protocol first.
                if (isProtocolChecked()) {
                    getViewModel().sendVerifyCode();
                } else {
                    ToastUtils.showToastMessage("请先阅读并勾选同意相关协议和隐私政策");
                }
            }

            @Override
            public void onCountDownTick(long millisUntilFinished) {

            }

            @Override
            public void onInputChanged(CommonInputView view, Editable s) {
                updateFinishButton();
            }
        });
        pwdInput.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void beforeTextChanged(CommonInputView view, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(CommonInputView view, Editable s) {
                updateFinishButton();
            }

            @Override
            public void onFocusChange(CommonInputView view, boolean hasFocus) {
                // Checks the password when the field loses focus, skipping an empty field so that
                // leaving it blank shows no error.
                if (!hasFocus && !view.isValueEmpty()) {
                    checkPasswordValid();
                }
            }
        });
        finishButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The checks run in order: protocol consent, then a sent code, then the password
                // rules. The first one that fails reports and stops, so submitRegister only
                // receives a password that passed the rules.
                if (!isProtocolChecked()) {
                    ToastUtils.showToastMessage("请先阅读并勾选同意相关协议和隐私政策");
                } else if (!codeVerified) {
                    getToast().showText("请先获取验证码");
                } else if (checkPasswordValid()) {
                    getViewModel().submitRegister(codeView.getInputCode(), pwdInput.getTextValue(), inviteCodeInput.getTextValue());
                }
            }
        });

        // The protocol row is shown only when the app config supplies protocol HTML; while it is
        // hidden, isProtocolChecked counts as agreed.
        String protocol = ServiceLocator.get(AppConfig.class).getServiceProtocolUrl();
        if (StringUtils.isNotEmpty(protocol)) {
            HtmlText.setHtmlWithStyle(protocolText, protocol,
                    new HtmlText.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            // Links open through the view model's router call.
                            getViewModel().openProtocolPage(url);
                        }
                    }, new HtmlText.TextPaintStyler() {
                        @Override
                        public void applyStyle(TextPaint tp) {
                            tp.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                        }
                    });
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the protocol row is not visible, or when the box is checked.
     */
    private boolean isProtocolChecked() {
        return protocolLayout.getVisibility() != View.VISIBLE || protocolCheckBox.getState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started in the pwdSetSuccess observer.
        codeView.cancelTimer();
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().pwdSetSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                // A null or false value is ignored; only a successful send unlocks finishing.
                if (success != null && success) {
                    codeVerified = true;
                    KeyboardUtils.hideSoftInput(getActivity());
                    codeView.startCountDown();
                }
            }
        });
    }
}
