/*
 * Shows a dialog where the user types a verification code for a given channel code and checks it
 * through the view model. newInstance stores the channel code, listener and host activity in
 * fields and shows the dialog at once. Pressing confirm sends both codes to the view model. Its
 * verifySuccess and errorMessage LiveData then either close the dialog and report success, or show
 * the message and report an error. afterViewBind relies on the button fields that bindView fills
 * in, so it must run after bindView.
 */
package com.ixlavel.trust.invest.order;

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
import com.ixlavel.trust.invest.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizDialogFragment;

public class ChannelCodeVerifyDialog extends BizDialogFragment<ChannelCodeVerifyViewModel> {

    private CleanableEditText codeInput;

    private TextView errorView;
    private TextView cancelButton;
    private TextView confirmButton;

    private VerifyListener listener;
    private String channelCode;
    /**
     * Kept as a fallback host for closing the keyboard in onDismiss when getActivity() returns
     * null.
     */
    private FragmentActivity activity;

    private void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    private void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    private void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * The dialog is already showing when this returns, so callers get a live instance and must not
     * show it again.
     */
    public static ChannelCodeVerifyDialog newInstance(FragmentActivity activity, String channelCode, VerifyListener listener) {
        ChannelCodeVerifyDialog dialog = new ChannelCodeVerifyDialog();
        dialog.setChannelCode(channelCode);
        dialog.setListener(listener);
        dialog.setActivity(activity);
        dialog.showFor(activity);
        return dialog;
    }

    @Override
    public void afterViewBind(View rootView, @Nullable Bundle savedInstanceState) {
        // Both buttons share one debounced listener, which tells them apart by comparing the
        // clicked view with each field.
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }


    @Override
    public void bindView(View rootView) {
        codeInput = (CleanableEditText) findViewById(R.id.et_channel_code_verify_channel_code);
        errorView = (TextView) findViewById(R.id.tv_channel_code_verify_error_msg);
        cancelButton = (TextView) findViewById(R.id.tv_channel_code_verify_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_channel_code_verify_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_channel_code_verify;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This uses the current host activity. It toggles only when the keyboard is
        // reported as showing, so the toggle closes it.
        FragmentActivity host = getActivity() != null ? getActivity() : activity;
        if (host != null && KeyboardUtils.isSoftInputShowing(host)) {
            InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 键盘状态切换 - 如果当前键盘开启则关闭，如果当前键盘关闭则开启
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }


    @Override
    public void onViewModelObserver() {
        // The emitted Boolean is not inspected, so any change to verifySuccess closes the dialog
        // before onSuccess is called.
        getViewModel().verifySuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        getViewModel().errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {
                // A non-empty message is shown and the input is cleared so the user types the code
                // again. An empty or null message only hides the error line. onError is called in
                // both cases.
                if (StringUtils.isNotEmpty(errorMessage)) {
                    errorView.setText(errorMessage);
                    errorView.setVisibility(View.VISIBLE);
                    codeInput.setText("");
                } else {
                    errorView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view == cancelButton) {
                dismiss();
            } else if (view == confirmButton) {
                // A stale error from the last attempt is hidden before each new check.
                errorView.setVisibility(View.GONE);
                String text = codeInput.getTextValue();
                // An empty input shows a toast and sends no request, so the view model is only
                // asked to verify text that is present.
                if (StringUtils.isNotEmpty(text)) {
                    getViewModel().verifyChannelCode(channelCode, text);
                } else {
                    getToast().showText("请输入验证码");
                }
            }
        }
    };

    /**
     * Implemented by the caller of newInstance to learn the outcome of verification.
     */
    public interface VerifyListener {
        void onSuccess();

        void onError();
    }
}
