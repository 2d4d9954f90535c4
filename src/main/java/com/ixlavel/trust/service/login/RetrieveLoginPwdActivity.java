/*
 * Starts password recovery. It checks a mobile number and has the view model send a "BACK_PWD" SMS
 * code. When a non-empty token arrives, it passes the phone, scenario and token to the located
 * LoginPwdVerifier, which completes the reset. If the verifier reports success, a confirmation is
 * shown and RESULT_OK is posted with the phone in a bundle.
 */
package com.ixlavel.trust.service.login;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.password.login.LoginPwdVerifier;
import com.ixlavel.trust.mine.password.login.LoginPwdVerifyCallback;
import com.ixlavel.trust.service.R;
import com.renvonia.common.base.viewstate.ViewResult;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;

public class RetrieveLoginPwdActivity extends BizActivity<RetrieveLoginPwdViewModel> {
    private CommonInputView phoneInput;
    private ShapeButton nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_login_pwd;
    }

    @Override
    public void bindView(View view) {
        phoneInput = (CommonInputView) findViewById(R.id.input_retrieve_login_pwd_phone);
        nextButton = (ShapeButton) findViewById(R.id.btn_retrieve_login_pwd_next);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("找回密码");
        phoneInput.requestInputFocus();
        phoneInput.setOnEditTextListener(new CommonInputView.InputTextListener() {
            @Override
            public void onFocusChanged(CommonInputView v, boolean hasFocus) {

            }

            @Override
            public void onTextChanged(CommonInputView v, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(CommonInputView v, Editable s) {
                // Any non-empty text enables the button; the number format is checked only on
                // click.
                nextButton.setEnabled(null != s && s.length() > 0);
            }
        });
        phoneInput.setOnKeyboardStateListener(new CommonInputView.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged() {
                // A keyboard change can move focus, so the input refreshes its focus styling.
                phoneInput.refreshFocusState();
            }
        });
        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String phone = phoneInput.getTextValue();
                // An invalid number shows an inline error and sends nothing, so phoneResult and
                // the stored phone stay unchanged.
                if (PhoneUtils.isMobilePhone(phone)) {
                    getViewModel().sendVerifyCode(phone);
                } else {
                    phoneInput.showError("手机号有误");
                }
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().phoneResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String token) {
                // Only a non-empty token starts the reset; the phone is read back from the view
                // model, which stored it before sending the code.
                if (!StringUtils.isEmpty(token)) {
                    ServiceLocator.get(LoginPwdVerifier.class).resetPassword(getActivity(), getViewModel().getVerifyBizType(), getViewModel().getPhone(), token, new LoginPwdVerifyCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // A failed reset does nothing here, so the user stays on this screen
                            // and can try again.
                            if (success) {
                                getToast().showText("找回密码成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", getViewModel().getPhone());
                                getViewState().postResultEvent(new ViewResult(Activity.RESULT_OK, bundle));
                            }
                        }
                    });
                    // The keyboard is hidden once the reset flow has been handed the token.
                    phoneInput.hideKeyboard();
                }
            }
        });
    }
}
