/*
 * Runs the second registration step: it shows the phone, starts the SMS code countdown, and
 * collects the code, password and optional invite code for the view model's register. The finish
 * button is enabled only while both code and password are non-empty. A click is refused when the
 * protocol row is shown but unchecked, or when PasswordUtils rejects the password. The protocol
 * row appears only when the app config supplies protocol text. A successful resend comes back
 * through finishedResult and restarts the countdown, and onDestroy stops the countdown.
 */
package com.ixlavel.trust.service.login;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.base.util.PhoneMaskUtils;
import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.app.AppConfigService;
import com.ixlavel.trust.service.login.util.PasswordUtils;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;

public class RegisterSetLoginPwdActivity extends BizActivity<RegisterSetLoginPwdViewModel> {
    /**
     * The view model reads these extras back: codeType as the verification scenario, phone for
     * display and requests, and token from the code already sent on the previous screen.
     */
    public static Intent getIntent(Context context, String codeType, String phone, String token) {
        Intent intent = new Intent(context, RegisterSetLoginPwdActivity.class);
        intent.putExtra("codeType", codeType);
        intent.putExtra("phone", phone);
        intent.putExtra("token", token);
        return intent;
    }

    private TextView tipView;
    private CodeView codeView;
    private CommonInputView passwordInput;
    private CommonInputView inviteCodeInput;
    private ShapeButton finishButton;
    private View protocolLayout;
    private CheckBox protocolCheckBox;
    private TextView protocolText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_set_login_pwd;
    }

    @Override
    public void bindView(View view) {
        tipView = (TextView) findViewById(R.id.tv_register_set_login_pwd_tip);
        codeView = (CodeView) findViewById(R.id.view_register_set_login_pwd_code);
        passwordInput = (CommonInputView) findViewById(R.id.input_register_set_login_pwd_pwd);
        inviteCodeInput = (CommonInputView) findViewById(R.id.input_register_set_login_pwd_invite_code);
        finishButton = (ShapeButton) findViewById(R.id.btn_register_set_login_pwd_finish);
        protocolLayout = findViewById(R.id.layout_register_set_login_pwd_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_register_set_login_pwd_protocol);
        protocolText = (TextView) findViewById(R.id.tv_register_set_login_pwd_protocol);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("注册");
        // The code was already sent on the previous screen, so the tip names the phone and the
        // countdown starts at once instead of waiting for a resend.
        String tip = "验证码已发送到 " + PhoneMaskUtils.format(getViewModel().getPhone(), " ", 3, 7);
        tipView.setText(tip);
        codeView.requestInputFocus();
        codeView.startCountDown();
        codeView.setOnCodeViewListener(new CodeView.CodeViewListener() {
            @Override
            public void afterTextChanged(CommonInputView view, Editable editable) {
                updateFinishButtonState();
            }

            @Override
            public void onResendClick() {
                // The resend request goes through the view model; the countdown restarts only when
                // finishedResult reports success.
                getViewModel().resendCode();
            }

            @Override
            public void onTick(long time) {

            }
        });
        passwordInput.setOnEditTextListener(new CommonInputView.InputTextListener() {
            @Override
            public void onFocusChanged(CommonInputView v, boolean hasFocus) {

            }

            @Override
            public void onTextChanged(CommonInputView v, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(CommonInputView v, Editable s) {
                updateFinishButtonState();
            }
        });
        finishButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The agreement check applies only while the protocol row is visible; with no
                // configured protocol text the row is GONE and registration goes ahead without it.
                if (protocolLayout.getVisibility() == View.VISIBLE && !protocolCheckBox.getState()) {
                    ToastUtils.showToastMessage("请先阅读并勾选同意相关协议和隐私政策");
                    return;
                }
                // The password rule is checked only on click. A rejected password shows the inline
                // length hint, and the invite code is passed exactly as typed, even when empty.
                if (PasswordUtils.isValid(passwordInput.getTextValue())) {
                    getViewModel().register(codeView.getInputCode(), passwordInput.getTextValue(), inviteCodeInput.getTextValue());
                } else {
                    passwordInput.showError("设置登录密码由6-16位字符组成");
                }
            }
        });

        // The configured value is rendered as HTML, its links are coloured with color_07, and a
        // tapped link's URL is handed to the view model's showToast.
        String userProtocolsUrl = ServiceLocator.get(AppConfigService.class).getProtocolText();
        if (StringUtils.isNotEmpty(userProtocolsUrl)) {
            HtmlText.setHtmlWithStyle(protocolText, userProtocolsUrl, new HtmlText.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    getViewModel().showToast(url);
                }
            }, new HtmlText.TextPaintStyler() {
                @Override
                public void applyStyle(TextPaint ds) {
                    ds.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }
            });
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    private void updateFinishButtonState() {
        // Both the code listener and the password listener call this, so the enabled state always
        // follows the latest text in both fields.
        finishButton.setEnabled(!codeView.isEmpty() && !passwordInput.isEmpty());
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().finishedResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // Null or false values are ignored; true is set only after a resend succeeds, so
                // the countdown starts over for the new code.
                if (result != null && result) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    codeView.startCountDown();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer so it doesn't keep ticking once the screen is destroyed.
        codeView.stopCountDown();
    }
}
