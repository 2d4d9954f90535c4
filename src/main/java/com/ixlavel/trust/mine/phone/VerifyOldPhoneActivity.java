/*
 * Verifies the SMS code already sent to the current phone as the first step of changing it.
 * Confirm hands the code to the view model, and the token that comes back opens
 * InputNewPhoneActivity for a result. When that chain ends in RESULT_OK, this activity sets
 * RESULT_OK and finishes, so the whole flow closes back to its caller.
 */
package com.ixlavel.trust.mine.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.password.login.reset.ResetFieldKeys;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class VerifyOldPhoneActivity extends BizActivity<VerifyOldPhoneViewModel> {

    private TextView tipView;
    private CodeView codeView;
    private ShapeButton confirmButton;

    /**
     * The button is enabled only while the code box has input, and this reruns on each change
     * reported by CodeView.
     */
    private void updateConfirmButton() {
        confirmButton.setEnabled(!codeView.isInputEmpty());
    }

    /**
     * codeType and sendToken come from the send made before this screen opened. The view model
     * reads them back by key for resends and verification.
     */
    public static Intent getIntent(@NonNull Context context,
                                   @NonNull String phone,
                                   @NonNull String codeType,
                                   @NonNull String sendToken) {
        Intent intent = new Intent(context, VerifyOldPhoneActivity.class);
        intent.putExtra(ResetFieldKeys.PHONE_KEY, phone);
        intent.putExtra(ResetFieldKeys.CODE_TYPE_KEY, codeType);
        intent.putExtra("sendToken", sendToken);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_old_phone;
    }

    @Override
    public void bindView(View view) {
        tipView = findViewById(R.id.tv_verify_old_phone_tip);
        codeView = findViewById(R.id.view_verify_old_phone_code);
        confirmButton = findViewById(R.id.btn_verify_old_phone_confirm);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("更换手机号");
        // The tip shows the phone extra, reformatted by TextHelper.insertSeparators with spaces.
        String code = getViewModel().getPhone();
        String text = "验证码已发送到 " + TextHelper.insertSeparators(code, " ", 3, 7);
        tipView.setText(text);

        codeView.setupKeyboardListener();
        // The countdown starts now because a code was already sent before this screen opened.
        codeView.startCountDown();
        codeView.setOnCodeViewListener(new CodeView.OnCodeViewListener() {
            @Override
            public void onSendClick() {
                getViewModel().sendSmsCode();
            }

            @Override
            public void onInputChanged(CommonInputView inputView, Editable text) {
                updateConfirmButton();
            }

            @Override
            public void onCountDownTick(long second) {

            }
        });

        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The verification result comes back through newPhoneToken, not as a return value.
                getViewModel().verifyOldPhoneCode(codeView.getInputCode());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its timer does not outlive the destroyed view.
        codeView.cancelTimer();
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().oldPhoneVerified.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean valid) {
                // Fires after a successful resend: it hides the keyboard and restarts the
                // countdown. Null or false is ignored.
                if (valid != null && valid) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    codeView.startCountDown();
                }
            }
        });
        getViewModel().newPhoneToken.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String token) {
                // Only a non-empty token from verification opens the next screen, where it becomes
                // the oldPhoneVerifyToken extra.
                if (StringUtils.isNotEmpty(token)) {
                    RouterNavigator.startActivityForResultDefault(getActivity(),
                            InputNewPhoneActivity.getIntentFromOldPhoneVerify(getContext(), token),
                            new RouterResultCallback() {
                                @Override
                                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                    // Other result codes keep this screen open with its code
                                    // entry.
                                    if (resultCode == Activity.RESULT_OK) {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                }
            }
        });
    }
}
