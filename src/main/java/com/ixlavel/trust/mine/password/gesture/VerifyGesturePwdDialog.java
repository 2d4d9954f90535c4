/*
 * Shows a dialog with a masked account line and a password field. Confirm passes the typed text to
 * the view model's verifyPassword, and the dialog then reacts to two LiveData streams. Any
 * verifyResult value closes the dialog, and only a true value reaches the caller's onSuccess.
 * Every errorMessage change shows or hides the error line and then calls onError. The views found
 * in bindView are used by afterViewBind, the click listener and both observers.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizDialogFragment;

public class VerifyGesturePwdDialog extends BizDialogFragment<GestureLoginPwdVerifyViewModel> {

    private TextView accountText;
    private CleanableEditText pwdInput;
    private TextView errorMsgView;
    private TextView cancelButton;
    private TextView confirmButton;
    private VerifyDialogCallback callback;

    /**
     * The callback is attached before showFor, so results observed once the dialog is up already
     * reach it; the instance is returned so the caller can keep or dismiss it.
     */
    static VerifyGesturePwdDialog show(FragmentActivity activity,
                                       VerifyDialogCallback callback) {
        VerifyGesturePwdDialog p = new VerifyGesturePwdDialog();
        p.setCallback(callback);
        p.showFor(activity);
        return p;
    }

    public void setCallback(VerifyDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        accountText.setText(getViewModel().getMaskedAccount());
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(View rootView) {
        accountText = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_account);
        pwdInput = (CleanableEditText) findViewById(R.id.et_gesture_login_pwd_verify_pwd);
        errorMsgView = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_error_msg);
        cancelButton = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_gesture_login_pwd_verify_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gesture_login_pwd_verify;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // toggleSoftInput flips the keyboard state, so it is called only when the keyboard is
        // showing; without this check a dismiss could open the keyboard instead of closing it.
        if (KeyboardUtils.isSoftInputShowing(getActivity())) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
    }

    /**
     * Debounced so rapid taps do not send several verify requests. Cancel closes the dialog
     * without calling either callback method.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == cancelButton) {
                dismiss();
            } else if (v == confirmButton) {
                GestureLoginPwdVerifyViewModel model = getViewModel();
                model.verifyPassword(pwdInput.getTextValue());
            }
        }
    };

    @Override
    public void onViewModelObserver() {
        getViewModel().verifyResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                // The dialog closes on any result, including false; a false result calls neither
                // onSuccess nor onError.
                dismiss();
                // The null checks stop a null Boolean from being unboxed.
                if (null != callback && null != success && success) {
                    callback.onSuccess();
                }

            }
        });
        getViewModel().errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                if (StringUtils.isNotEmpty(message)) {
                    errorMsgView.setText(message);
                    errorMsgView.setVisibility(View.VISIBLE);
                    // Clears the field so the next attempt starts empty.
                    pwdInput.setText("");
                } else {
                    errorMsgView.setVisibility(View.GONE);
                }
                // Runs for an empty message too, so the caller hears onError even when the error
                // line is only hidden.
                if (null != callback) {
                    callback.onError();
                }
            }
        });
    }

    public interface VerifyDialogCallback {
        void onSuccess();

        void onError();
    }


}
