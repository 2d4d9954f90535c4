/*
 * Fingerprint login screen: it shows the stored account as a formatted phone number, starts
 * FingerprintHelper authentication from the login button, and forwards each outcome to the view
 * model. Unrecognised fingers and lockouts feed the view model's error handling, success calls
 * requestLogin, and the errorCountData observer rewrites the tip text from the current error
 * count. The bound description and switch views are handed to BaseLoginActivity through the two
 * getters at the end.
 */
package com.ixlavel.trust.service.login.login.fingerprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.syvilor.common.util.PhoneUtils;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.login.login.base.BaseLoginActivity;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;

/**
 * A activity that allows user to login via fingerprint
 *
 */
public class FingerprintLoginActivity extends BaseLoginActivity<FingerprintLoginViewModel> {

    private TextView phoneView;
    private TextView tipView;
    private ImageView loginButton;
    private TextView switchLoginTypeView;
    private TextView descView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fingerprint_login;
    }

    @Override
    public void bindContentView(View rootView) {
        phoneView = rootView.findViewById(R.id.tv_fingerprint_login_phone);
        tipView = rootView.findViewById(R.id.tv_fingerprint_login_tip);
        loginButton = rootView.findViewById(R.id.iv_fingerprint_login_login);
        switchLoginTypeView = rootView.findViewById(R.id.tv_fingerprint_login_switch_login_type);
        descView = rootView.findViewById(R.id.tv_fingerprint_login_desc);
    }

    @Override
    public void afterContentViewBind() {
        phoneView.setText(PhoneUtils.formatPhone(getViewModel().getAccount()));
        loginButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                startFingerprint();
            }
        });
    }

    private void startFingerprint() {
        // If the helper's availability checks fail, no callback fires, so the tip and error count
        // stay unchanged.
        FingerprintHelper.getInstance().authenticate(getContext(), fingerprintCallback);
    }

    /**
     * Created with the activity and reused for every authenticate call; it only routes results to
     * the view model.
     */
    private final FingerprintCallback fingerprintCallback = new FingerprintCallback() {

        @Override
        public void onFailed() {
            // An unrecognised finger is handled as a failed login attempt by the base view model.
            getViewModel().onLoginFailed();
        }

        @Override
        public void onError(String errorMessage) {
            // Lockout messages go to onFingerprintError, which decides between showing a toast and
            // counting a failure.
            getViewModel().onFingerprintError(errorMessage);
        }

        @Override
        public void onSucceeded() {
            getViewModel().requestLogin();
        }
    };

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().errorCountData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A null or zero count restores the default prompt in black text.
                if(integer != null && integer != 0) {
                    // Remaining tries are clamped at zero, e.g. a max of 5 with a count of 2 shows
                    // 3, and a count of 6 shows 0.
                    int times = Math.max(getViewModel().getMaxErrorCount() - integer, 0);
                    tipView.setText(String.format("验证失败，还可以尝试%s次", times));
                    tipView.setTextColor(UICompatUtils.parseColor("#FF585C"));
                } else {
                    tipView.setText("请验证指纹密码进行登录");
                    tipView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_black));
                }
            }
        });
    }

    @Override
    public TextView getLoginDescView() {
        return descView;
    }

    @Override
    public TextView getSwitchLoginTypeView() {
        return switchLoginTypeView;
    }
}
