/*
 * Screen for setting a first login password. The single input enables submit once it is non-empty.
 * The password is validated with LoginValidator on blur and again on submit, and only a valid one
 * is passed to SetLoginPwdViewModel.setLoginPwd.
 */
package com.ixlavel.trust.mine.password.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth2.util.LoginValidator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.page.BizActivity;

public class SetLoginPwdActivity extends BizActivity<SetLoginPwdViewModel> {
    private CommonInputView mPwdInput;
    private ShapeButton mSubmitButton;

    @Override
    public void onViewModelObserver() {
    }

    @Override
    public void bindView(View view) {
        mPwdInput = findViewById(R.id.input_set_login_pwd_pwd);
        mSubmitButton = findViewById(R.id.btn_set_login_pwd_submit);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("设置登录密码");
        mPwdInput.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void onTextChanged(CommonInputView inputView, CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onFocusChange(CommonInputView inputView, boolean focus) {
                // An empty field skips validation on blur, so no error shows before typing.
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
                // Re-validated at submit because the blur check may never have fired.
                if (validatePassword()) {
                    getViewModel().setLoginPwd(mPwdInput.getTextValue());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_login_pwd;
    }

    private boolean validatePassword() {
        boolean isValid = LoginValidator.isValidPassword(mPwdInput.getTextValue());
        if (!isValid) {
            // Only the error hint is set here; the return value is what gates submission.
            mPwdInput.setErrorHint("密码需由8-20位字符组成，包含数字和字母");
        }
        return isValid;
    }

    private void refreshSubmitState() {
        // Checks emptiness only; password rules are enforced by validatePassword at submit.
        mSubmitButton.setEnabled(!mPwdInput.isValueEmpty());
    }
}
