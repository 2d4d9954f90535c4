/*
 * Dialog that asks the user to type a login password, showing the account name supplied by the
 * view model. Confirm passes the typed text to the view model's verify(), and cancel only
 * dismisses. Two observers registered in onViewModelObserver react to the outcome: a success value
 * always dismisses the dialog and calls onSuccess only for true, while an error message is shown,
 * or hidden when empty, and then onFinish is called. newInstance sets the ResultListener before
 * showing the dialog. On dismiss, a soft keyboard that is still showing is toggled away.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizDialogFragment;

public class GestureLoginPwdVerifyDialog extends BizDialogFragment<GestureLoginPwdVerifyViewModel> {

    private TextView accountText;

    private CleanableEditText pwdInput;

    private TextView errorView;

    private TextView cancelView;

    private TextView confirmView;

    private ResultListener listener;

    /**
     * One debounced listener serves both buttons and tells them apart by view identity; cancel
     * closes the dialog without calling either ResultListener method.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {

        @Override
        public void onDebouncedClick(View v) {
            if (v == cancelView) {
                dismiss();
            } else if (v == confirmView) {
                getViewModel().verify(pwdInput.getTextValue());
            }
        }
    };

    /**
     * The listener is stored before showInActivity, so it is already set when the observers can
     * first call it; a null listener just means no callbacks.
     */
    static GestureLoginPwdVerifyDialog newInstance(FragmentActivity activity, ResultListener listener) {
        GestureLoginPwdVerifyDialog dialog = new GestureLoginPwdVerifyDialog();
        dialog.setListener(listener);
        dialog.showInActivity(activity);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gesture_login_pwd_verify;
    }

    @Override
    public void bindView(View contentView) {
        accountText = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_account);
        pwdInput = (CleanableEditText) findViewById(R.id.et_gesture_login_pwd_verify_pwd);
        errorView = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_error_msg);
        cancelView = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_cancel);
        confirmView = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_confirm);
    }

    @Override
    public void afterViewBind(View contentView, @Nullable Bundle savedInstanceState) {
        accountText.setText(getViewModel().getAccount());
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().successResult.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResult((Boolean) o);
            }

            // The dialog is dismissed for every emitted value, including false or null, but
            // onSuccess fires only for Boolean true.
            public void handleResult(@Nullable Boolean success) {
                dismiss();
                if (listener != null && null != success && success) {
                    listener.onSuccess();
                }
            }
        });
        getViewModel().errorMessage.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleError((String) o);
            }

            // A non-empty message is shown and the password field is cleared for a fresh attempt;
            // null or empty hides the error line. onFinish is called in both cases.
            public void handleError(@Nullable String message) {
                if (StringUtils.isNotEmpty(message)) {
                    errorView.setText(message);
                    errorView.setVisibility(View.VISIBLE);
                    pwdInput.setText("");
                } else {
                    errorView.setVisibility(View.GONE);
                }
                // 错误结束提示
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // toggleSoftInput flips the keyboard state, so it is called only while the keyboard is
        // showing, which makes the toggle hide it.
        if (KeyboardUtils.isSoftInputShowing(getActivity())) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * onSuccess follows a true verification result; onFinish follows every error-message update,
     * even an empty one.
     */
    public interface ResultListener {

        /**
         * 成功回调
         */
        void onSuccess();

        /**
         * 错误结束回调
         */
        void onFinish();
    }

}
