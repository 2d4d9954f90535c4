package com.ixlavel.trust.service.login.login.password;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.q;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.password.login.LoginPwdNavigator;
import com.ixlavel.trust.mine.password.login.LoginPwdResultCallback;
import com.ixlavel.trust.service.R;
import com.renvonia.common.base.viewstate.ViewResult;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;

/**
 * The user enters a phone number here. A valid number requests a reset code, and a returned code
 * opens the reset-password screen.
 */
public class RetrieveLoginPwdActivity extends BizActivity<RetrieveLoginPwdViewModel> {
    private CommonInputView phoneInput;
    private ShapeButton nextButton;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("找回密码");
        phoneInput.requestInputFocus();
        phoneInput.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void beforeTextChanged(CommonInputView view, CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(CommonInputView view, Editable s) {
                // Only emptiness gates the button. The number's format is checked on click.
                nextButton.setEnabled(s != null && s.length() > 0);
            }

            @Override
            public void onFocusChange(CommonInputView view, boolean hasFocus) {

            }
        });
        phoneInput.setOnKeyboardStateListener(new CommonInputView.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                phoneInput.reshowKeyboard();
            }
        });

        // Debounced so a double tap does not send two SMS requests.
        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String phoneNo = phoneInput.getTextValue();
                // An invalid number only shows an inline error, and nothing is sent.
                if (PhoneUtils.isMobilePhone(phoneNo)){
                    getViewModel().sendResetCode(phoneNo);
                } else {
                    phoneInput.setErrorHint("手机号有误");
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        phoneInput = (CommonInputView) findViewById(R.id.input_retrieve_login_pwd_phone);
        nextButton = (ShapeButton) findViewById(R.id.btn_retrieve_login_pwd_next);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_login_pwd;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().resetResult.i(this, new q<String>() {
            @Override
            public void a(@Nullable String s) {
                // An empty code gives nothing to reset with, so no screen opens.
                if (!StringUtils.isEmpty(s)) {
                    ServiceLocator.get(LoginPwdNavigator.class).navigateToResetPwd(getActivity(),
                            getViewModel().getScene(), getViewModel().getPhone(), s, new LoginPwdResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        getToast().showText("找回密码成功");
                                        Bundle bundle = new Bundle();
                                        // The caller receives RESULT_OK with the recovered number
                                        // under "phone". A failed reset leaves this page open.
                                        bundle.putString("phone", getViewModel().getPhone());
                                        getViewState().postResultEvent(new ViewResult(Activity.RESULT_OK, bundle));
                                    }
                                }
                            });
                    // This runs right after the reset screen is requested, not after the reset
                    // finishes.
                    phoneInput.dismissKeyboard();
                }
            }
        });
    }
}
