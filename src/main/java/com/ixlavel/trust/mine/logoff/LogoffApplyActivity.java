/*
 * Identity check screen of the account logoff flow. It shows the bound phone, lets the user
 * request an SMS code and type a cause, then submits both through LogoffApplyViewModel.
 * afterViewBind and the observers use the views that bindView looks up, so bindView must run
 * first. The observers react to two LiveData fields: a successful send starts the code countdown,
 * and a logoff result logs the user out and opens LogoffResultActivity.
 */
package com.ixlavel.trust.mine.logoff;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.syvilor.common.util.PhoneUtils;
import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;

public class LogoffApplyActivity extends BizActivity<LogoffApplyViewModel> {

    private TextView phoneText;
    private CodeView smsCodeView;
    private CleanableEditText causeEdit;
    private TextView causeCountText;
    private ShapeButton submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff_apply;
    }

    @Override
    public void bindView(View root) {
        phoneText = findViewById(R.id.tv_logoff_apply_phone);
        smsCodeView = findViewById(R.id.cv_logoff_apply_sms_code);
        causeEdit = findViewById(R.id.et_logoff_apply_cause);
        causeCountText = findViewById(R.id.tv_logoff_apply_cause_number);
        submitButton = findViewById(R.id.btn_logoff_apply_submit);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("身份验证");

        // The view model reads the phone from UserSession in markInitialized, and PhoneUtils
        // formats it before the spaces are inserted.
        String phoneStr = getViewModel().getPhone();
        phoneStr = PhoneUtils.formatPhone(phoneStr);
        //  间隔：3 4 4
        String phoneTips = "您已绑定手机     ";
        // Spaces go in at positions 3 and 7 to give 3-4-4 groups, so 12345678901 becomes "123 4567
        // 8901".
        String phoneSpaceStr
                = TextHelper.insertSeparators(phoneStr, " ", 3, 7);
        // This local phoneText shadows the field, so the TextView is reached through
        // this.phoneText on the next line.
        String phoneText = phoneTips + phoneSpaceStr;
        this.phoneText.setText(phoneText);

        this.smsCodeView.setOnCodeViewListener(new CodeView.OnCodeViewListener() {
            @Override
            public void onSendClick() {
                // Only asks the view model to send; the countdown starts later, in the
                // sendCodeState observer, once the server returns a non-empty value.
                LogoffApplyActivity.this.getViewModel().sendSmsCode();
            }

            @Override
            public void onInputChanged(CommonInputView codeInputView, Editable s) {
                // Every edit of the code field recomputes whether submit is enabled.
                updateSubmitState();
            }

            @Override
            public void onCountDownTick(long millisUntilFinished) {

            }
        });
        this.causeEdit.addTextChangedListener(new TextWatcher() {

            // Both colors are resolved once, when the watcher is created; limitColor marks a cause
            // of 100 or more characters.
            private final int limitColor
                    = UICompatUtils.getColor(LogoffApplyActivity.this.getContext(), R.color.color_11);
            private final int normalColor
                    = UICompatUtils.parseColor("#C0C0C0");

            // Records whether limitColor is applied, so the normal color is set again only when
            // the length drops back under 100, not on every keystroke.
            private boolean limitReached = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is read from causeEdit, not from s. For example, 100 characters shows
                // "100/100" in limitColor, and deleting one shows "99/100" and resets the color to
                // #C0C0C0.
                int len = LogoffApplyActivity.this.causeEdit.getTextValue().length();
                String content = len + "/100";
                if (len >= 100) {
                    LogoffApplyActivity.this.causeCountText.setTextColor(limitColor);
                    limitReached = true;
                } else if (limitReached) {
                    LogoffApplyActivity.this.causeCountText.setTextColor(normalColor);
                    limitReached = false;
                }
                LogoffApplyActivity.this.causeCountText.setText(content);
            }
        });
        this.submitButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Sends the typed code and cause as they are; the view model refuses the submit
                // when no code has been sent yet, and an empty cause is not checked here.
                LogoffApplyActivity.this.getViewModel().submitLogoff(
                        LogoffApplyActivity.this.smsCodeView.getInputCode(),
                        LogoffApplyActivity.this.causeEdit.getTextValue()
                );
            }
        });
    }

    /**
     * Submit is enabled only while the SMS code input is non-empty; the cause plays no part.
     */
    private void updateSubmitState() {
        submitButton.setEnabled(!smsCodeView.isInputEmpty());
    }

    @Override
    public void onViewModelObserver() {
        // Only a non-null true value acts; null or false leaves the view unchanged.
        getViewModel().sendCodeState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    // 成功发送短信验证码
                    KeyboardUtils.hideSoftInput(getActivity());
                    smsCodeView.startCountDown();
                }
            }
        });
        getViewModel().logoffResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String desc) {
                // Any value posted to logoffResult, null included, logs the session out before the
                // result screen opens with desc.
                ServiceLocator.get(UserSession.class).logout();

                RouterNavigator.startIntent(getContext(),
                        LogoffResultActivity.getIntent(getContext(), desc));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the CodeView countdown so that its timer stops along with the activity.
        this.smsCodeView.cancelTimer();
    }
}
