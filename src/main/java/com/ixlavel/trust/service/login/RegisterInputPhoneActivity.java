/*
 * Collects a mobile number as the first registration step and asks the view model to send an SMS
 * code to it. Once a non-empty token arrives through phoneResult, it opens the password screen
 * with the phone, token and verification scenario. afterViewBind wires the listeners and relies on
 * bindView having filled the view fields first. When the password screen returns RESULT_OK, this
 * screen posts its own OK result carrying the phone. The login link finishes this screen, and
 * first starts the login screen when the screen was not opened from login.
 */
package com.ixlavel.trust.service.login;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.renvonia.common.router.OnActivityResult;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.BizRouter;

public class RegisterInputPhoneActivity extends BizActivity<RegisterInputPhoneViewModel> {
    /**
     * fromLogin is read back by the view model's isFromLogin, which decides whether the login link
     * must start the login screen before finishing.
     */
    public static Intent getIntent(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, RegisterInputPhoneActivity.class);
        intent.putExtra("fromLogin", fromLogin);
        return intent;
    }

    private CommonInputView phoneInput;
    private ShapeButton nextButton;
    private TextView loginLinkView;

    /**
     * One debounced listener serves both clickable views and tells them apart by identity, so a
     * quick second tap does not send a second code request.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == nextButton) {
                String phone = phoneInput.getTextValue();
                // The number is checked here, before any request is made; an invalid number only
                // shows an inline error, and the view model's stored phone stays unchanged.
                if (PhoneUtils.isMobilePhone(phone)) {
                    getViewModel().sendVerifyCode(phone);
                } else {
                    phoneInput.showError("手机号有误");
                }
            } else if (v == loginLinkView) {
                // When opened from login, finishing alone goes back to the login screen; otherwise
                // the login screen is started first, and this screen finishes in both cases.
                if (!getViewModel().isFromLogin()) {
                    BizRouter.start(getContext(), LoginActivity.class);
                }
                finish();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_input_phone;
    }

    @Override
    public void bindView(View view) {
        phoneInput = (CommonInputView) findViewById(R.id.input_register_input_phone_phone);
        nextButton = (ShapeButton) findViewById(R.id.btn_register_input_phone_next);
        loginLinkView = (TextView) findViewById(R.id.tv_register_input_phone_login);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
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
                // Any non-empty text enables the button; the real number check waits for the
                // click.
                nextButton.setEnabled(null != s && s.length() > 0);
            }
        });
        phoneInput.setOnKeyboardStateListener(new CommonInputView.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged() {
                // A keyboard show or hide can change focus, so the input is asked to refresh its
                // focus styling to match.
                phoneInput.refreshFocusState();
            }
        });
        nextButton.setOnClickListener(clickListener);
        loginLinkView.setOnClickListener(clickListener);
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().phoneResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String token) {
                // Only a non-empty token counts as a sent code; the phone comes from the view
                // model, which stored it in sendVerifyCode before the request went out.
                if (!StringUtils.isEmpty(token)) {
                    final String phone = getViewModel().getPhone();
                    BizRouter.startForResult(getActivity(), RegisterSetLoginPwdActivity.getIntent(getContext(), getViewModel().getVerifyBizType(), phone, token), new OnActivityResult() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                            // Any other result code is ignored, so backing out of the password
                            // screen leaves this one open for another attempt.
                            if (resultCode == Activity.RESULT_OK) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                getViewState().postResultEvent(new com.renvonia.common.base.viewstate.ViewResult(Activity.RESULT_OK, bundle));
                            }
                        }
                    });
                    // The keyboard is hidden after the next screen is requested, since focus moves
                    // to the new screen.
                    phoneInput.hideKeyboard();
                }
            }
        });
    }
}
