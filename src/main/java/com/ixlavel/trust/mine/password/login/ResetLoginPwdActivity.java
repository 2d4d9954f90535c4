/*
 * Screen for resetting the login password with an SMS code that the caller has already sent. Its
 * extras feed ResetLoginPwdViewModel. Submit is enabled only when both the code and password
 * fields have text, and the password must pass LoginValidator before the request goes out.
 * Resending a code goes through the view model, whose pwdResetResult signal restarts the
 * countdown.
 */
package com.ixlavel.trust.mine.password.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth2.util.LoginValidator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.zallara.ff.base.page.BizActivity;

public class ResetLoginPwdActivity extends BizActivity<ResetLoginPwdViewModel> {
    private TextView mTipText;
    private CodeView mCodeView;
    private CommonInputView mPwdInput;
    private ShapeButton mSubmitButton;

    /**
     * These extra keys must match the ones ResetLoginPwdViewModel reads from getParams.
     */
    public static Intent getIntent(Context context, String codeType,
                                   String phone, String smsToken) {
        Intent intent = new Intent(context, ResetLoginPwdActivity.class);
        intent.putExtra("codeType", codeType);
        intent.putExtra("phone", phone);
        intent.putExtra("token", smsToken);
        return intent;
    }

    @Override
    public void onViewModelObserver() {
        // Fires after a resend succeeds: the keyboard is hidden and the countdown restarts for the
        // new code. A null or false value is ignored.
        getViewModel().pwdResetResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (null != success && success) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    mCodeView.startCountDown();
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        mTipText = findViewById(R.id.tv_reset_login_pwd_tip);
        mCodeView = findViewById(R.id.view_reset_login_pwd_code);
        mPwdInput = findViewById(R.id.input_reset_login_pwd_pwd);
        mSubmitButton = findViewById(R.id.btn_reset_login_pwd_finish);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        final String tip = "验证码已发送到 " + TextHelper.insertSeparators(getViewModel().getPhone(), " ", 3, 7);
        mTipText.setText(tip);
        mCodeView.setupKeyboardListener();
        // The countdown starts at once because navigateToResetPwd opens this page only with an SMS
        // token, meaning a code was sent beforehand.
        mCodeView.startCountDown();
        mCodeView.setOnCodeViewListener(new CodeView.OnCodeViewListener() {
            @Override
            public void onSendClick() {
                getViewModel().sendCode();
            }

            @Override
            public void onCountDownTick(long millisUntilFinished) {

            }

            @Override
            public void onInputChanged(CommonInputView inputView, Editable editable) {
                refreshSubmitState();
            }
        });
        mPwdInput.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void onTextChanged(CommonInputView inputView, CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onFocusChange(CommonInputView inputView, boolean focus) {
                // Validating on blur shows the error hint early; an empty field is skipped, so
                // moving through it shows no error.
                if (!focus && !inputView.isValueEmpty()) {
                    validatePassword();
                }
            }

            @Override
            public void afterTextChanged(CommonInputView inputView, Editable s) {
                refreshSubmitState();
            }
        });
        mSubmitButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Validated again here because blur validation may never have run; only a valid
                // password reaches the request.
                if (validatePassword()) {
                    getViewModel().resetLoginPwd(mCodeView.getInputCode(), mPwdInput.getTextValue());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_login_pwd;
    }

    private boolean validatePassword() {
        boolean isValid = LoginValidator.isValidPassword(mPwdInput.getTextValue());
        if (!isValid) {
            mPwdInput.setErrorHint("密码需由8-20位字符组成，包含数字和字母");
        }
        return isValid;
    }

    private void refreshSubmitState() {
        // Needs both the code and the password to be non-empty; password rules are checked only at
        // submit.
        mSubmitButton.setEnabled(!mCodeView.isInputEmpty() && !mPwdInput.isValueEmpty());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code countdown once the page is destroyed.
        mCodeView.cancelTimer();
    }
}
