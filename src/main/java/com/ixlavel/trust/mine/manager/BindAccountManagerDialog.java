/*
 * Dialog that binds an account manager by phone number, driven by typing. At exactly 11 characters
 * the view model looks the number up; its nameData enables the confirm button and shows the name,
 * and errorData shows validation or not-found messages. Confirm calls bindManager, and when
 * successData turns true the dialog notifies its OnBindSuccessListener and then dismisses itself.
 * Any edit that leaves a length other than 11 clears the view model's selection and resets the
 * button and texts.
 */
package com.ixlavel.trust.mine.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizDialogFragment;

public class BindAccountManagerDialog extends BizDialogFragment<BindAccountManagerViewModel> {

    private ImageView closeView;
    private CleanableEditText phoneInput;
    private TextView errorText;
    private TextView nameText;
    private ShapeButton confirmButton;

    /**
     * Set through setSuccessListener before showing; it may stay null, in which case a successful
     * bind only dismisses the dialog.
     */
    private OnBindSuccessListener successListener;

    /**
     * One debounced listener serves both the close icon and the confirm button, telling them apart
     * by view identity.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == confirmButton) {
                getViewModel().bindManager();
            }
        }
    };

    public void setSuccessListener(OnBindSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void showDialog(FragmentActivity fa) {
        showFor(fa);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        closeView.setOnClickListener(clickListener);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // 输入满 11 位时查询客户经理，否则清空选择和提示
                if (e.length() == 11) {
                    getViewModel().queryManager(e.toString());
                } else {
                    // Clearing the selection stops bindManager from binding a manager found for an
                    // earlier number.
                    getViewModel().clearSelection();
                    if (confirmButton.isEnabled()) {
                        confirmButton.setEnabled(false);
                    }
                    if (errorText.getText() != null) {
                        errorText.setText("");
                    }
                    if (nameText.getText() != null) {
                        nameText.setText("");
                    }
                }
            }
        });

        confirmButton.setOnClickListener(clickListener);

    }

    @Override
    public void bindView(View view) {
        closeView = (ImageView) findViewById(R.id.iv_bind_account_manager_close);
        phoneInput = (CleanableEditText) findViewById(R.id.et_bind_account_manager_phone);
        errorText = (TextView) findViewById(R.id.tv_bind_account_manager_input_error);
        nameText = (TextView) findViewById(R.id.tv_bind_account_manager_name);
        confirmButton = (ShapeButton) findViewById(R.id.btn_bind_account_manager_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_account_manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is toggled only when it is showing, since toggleSoftInput would otherwise
        // open it.
        if (KeyboardUtils.isSoftInputShowing(getActivity())) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().nameData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String data) {
                // Confirm is enabled only while a non-empty manager name is shown.
                if (StringUtils.isNotEmpty(data) == true) {
                    confirmButton.setEnabled(true);
                    nameText.setText(data);
                } else {
                    confirmButton.setEnabled(false);
                    nameText.setText("");
                }
            }
        });

        getViewModel().errorData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String data) {
                // A null or empty error clears the message.
                if (StringUtils.isNotEmpty(data) == true) {
                    errorText.setText(data);
                } else {
                    errorText.setText("");
                }
            }
        });

        getViewModel().successData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean data) {
                // A null value is ignored. The listener runs before dismiss, so the caller's
                // reload starts before the dialog closes.
                if (data != null && data == true) {
                    if (successListener != null) {
                        successListener.onSuccess();
                    }

                    dismiss();
                }
            }
        });
    }

    /**
     * Callback to the dialog's host, invoked after a successful bind, just before the dialog
     * dismisses.
     */
    public interface OnBindSuccessListener {
        void onSuccess();
    }
}
