/*
 * Collects the SMS code sent to the new phone number and submits it to change the account's phone.
 * The view model holds the phone, send token and verification tokens from the intent, and this
 * activity only wires the input, the resend countdown and the confirm button to it. On success the
 * view model posts RESULT_OK through its view state, which is the code InputNewPhoneActivity waits
 * for.
 */
package com.ixlavel.trust.mine.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.password.login.reset.ResetFieldKeys;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.zallara.ff.base.page.BizActivity;

public class ChangePhoneActivity extends BizActivity<ChangePhoneViewModel> {

    private TextView tipView;
    private CodeView codeView;
    private ShapeButton confirmButton;

    /**
     * Confirm stays disabled while the code box is empty, and this runs on every input change.
     */
    private void updateConfirmButton() {
        confirmButton.setEnabled(!codeView.isInputEmpty());
    }

    /**
     * ChangePhoneViewModel reads these extras back under the same keys. sendToken belongs to the
     * SMS that was already sent, which is why the screen opens with the countdown running.
     */
    public static Intent getIntent(@NonNull Context context,
                                   @NonNull String phone,
                                   @NonNull String codeType,
                                   @NonNull String sendToken,
                                   @NonNull String faceVerifyToken,
                                   @NonNull String oldPhoneVerifyToken) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra(ResetFieldKeys.PHONE_KEY, phone);
        intent.putExtra(ResetFieldKeys.CODE_TYPE_KEY, codeType);
        intent.putExtra("sendToken", sendToken);
        intent.putExtra("faceVerifyToken", faceVerifyToken);
        intent.putExtra("oldPhoneVerifyToken", oldPhoneVerifyToken);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void bindView(View view) {
        tipView = findViewById(R.id.tv_change_phone_tip);
        codeView = findViewById(R.id.view_change_phone_code);
        confirmButton = findViewById(R.id.btn_change_phone_confirm);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("更换手机号");
        String code = getViewModel().getPhone();
        String text = "验证码已发送到 " + TextHelper.insertSeparators(code, " ", 3, 7);
        tipView.setText(text);

        codeView.setupKeyboardListener();
        // The code was sent before this screen opened, so the countdown starts at once instead of
        // waiting for a send click.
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
                // Only the typed code is passed; the view model adds the phone, the latest send
                // token and the verification tokens.
                getViewModel().submitChangePhone(codeView.getInputCode());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer so it does not keep running after the view is destroyed.
        codeView.cancelTimer();
    }


    @Override
    public void onViewModelObserver() {
        getViewModel().changeSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean modified) {
                // Fires after a resend succeeds. A null or false value is ignored, and true hides
                // the keyboard and restarts the countdown.
                if (modified != null && modified) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    codeView.startCountDown();
                }
            }
        });
    }

}
