package com.ixlavel.trust.service.login.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.login.login.password.PasswordLoginActivity;
import com.renvonia.common.base.viewstate.ViewResult;
import com.renvonia.common.router.OnActivityResult;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.PhoneUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;

/**
 * <p>
 * Description: 注册第一步
 */
public class RegisterInputPhoneActivity extends BizActivity<RegisterInputPhoneViewModel> {

    /**
     * fromLogin records whether the page was opened from the login page. The ViewModel reads it
     * back through isFromLogin.
     */
    public static Intent getIntent(Context context, boolean isFromLogin) {
        Intent intent = new Intent(context, RegisterInputPhoneActivity.class);
        intent.putExtra("fromLogin", isFromLogin);
        return intent;
    }

    private CommonInputView phoneInput;

    private ShapeButton nextButton;

    private TextView loginLink;

    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(final View v) {
            if (v == nextButton) {
                final String phone = phoneInput.getTextValue();
                // Only numbers that pass PhoneUtils.isMobilePhone move on. Anything else shows an
                // inline error and stays on this page.
                if (PhoneUtils.isMobilePhone(phone)) {
                    openSetLoginPwd(phone);
                } else {
                    phoneInput.setErrorHint("手机号有误");
                }
            } else if (v == loginLink) {
                // When opened from login, finishing alone returns the user there. Otherwise the
                // password login page is started first. Either way the user ends up on login.
                if (!getViewModel().isFromLogin()) {
                    RouterNavigator.startActivityClass(getContext(), PasswordLoginActivity.class);
                }
                finish();
            }
        }
    };

    private void openSetLoginPwd(final String phone) {
        // The next step receives the registration code type and the entered phone number.
        RouterNavigator.startActivityForResultDefault(getActivity(), RegisterSetLoginPwdActivity.getIntent(getContext(), getViewModel().getCodeType(), phone), new OnActivityResult() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                // When the next step returns RESULT_OK, this page also closes and passes the phone
                // number back to its own caller.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    getViewState().postResultEvent(new ViewResult(RESULT_OK, bundle));
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        // Hides the keyboard once the next page has been launched.
        phoneInput.dismissKeyboard();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_input_phone;
    }

    @Override
    public void bindView(View view) {
        phoneInput = (CommonInputView) findViewById(R.id.input_register_input_phone_phone);
        nextButton = (ShapeButton) findViewById(R.id.btn_register_input_phone_next);
        loginLink = (TextView) findViewById(R.id.tv_register_input_phone_login);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        phoneInput.requestInputFocus();
        phoneInput.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void beforeTextChanged(CommonInputView view, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onInputChanged(CommonInputView view, Editable s) {
                // Next is enabled for any non-empty text. The phone format is checked only on
                // click.
                nextButton.setEnabled(null != s && s.length() > 0);
            }

            @Override
            public void onFocusChanged(CommonInputView view, boolean hasFocus) {

            }
        });
        phoneInput.setOnKeyboardStateListener(new CommonInputView.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                phoneInput.reshowKeyboard();
            }
        });
        nextButton.setOnClickListener(clickListener);
        loginLink.setOnClickListener(clickListener);
    }

    @Override
    public void onViewModelObserver() {

    }
}
