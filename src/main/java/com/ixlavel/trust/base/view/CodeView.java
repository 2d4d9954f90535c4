/*
 * Verification-code row built from the view_code layout: an input field, a send button and an
 * underline. Send clicks, text changes and countdown ticks go to the single OnCodeViewListener.
 * The host calls startCountDown after a send, which locks the button for 60 seconds while its
 * label counts down, and cancelTimer to stop the timer early. A click handled by the row itself
 * focuses the input.
 */
package com.ixlavel.trust.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;

/**
 * 输入验证码View
 *
 */

public class CodeView extends RelativeLayout {

    private CommonInputView inputView;
    private TextView sendButton;
    private View underlineView;

    private OnCodeViewListener listener;
    /**
     * Created once in bindListeners and reused by every startCountDown.
     */
    private SendCountDownTimer timer;

    private class SendCountDownTimer extends CountDownTimer {

        public SendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Unlocks the button with the resend label and white text once the full period has run.
         */
        public void onFinish() {
            sendButton.setText("重新发送");
            sendButton.setEnabled(true);
            sendButton.setTextColor(getResources().getColor(R.color.color_white));
        }

        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59 400 ms left is shown as 59s后重发.
            final long seconds = millisUntilFinished / 1000;
            sendButton.setText(String.format("%ss后重发", seconds));
            if (listener != null) {
                listener.onCountDownTick(seconds);
            }
        }
    }


    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, getRootLayoutId(), this);

        findViews();
        bindListeners();

    }

    private int getRootLayoutId() {
        return R.layout.view_code;
    }

    private void findViews() {
        inputView = (CommonInputView) findViewById(R.id.input_code_code);
        sendButton = (TextView) findViewById(R.id.tv_code_send);
        underlineView = findViewById(R.id.view_code_underline);
    }

    private void bindListeners() {
        // 60 000 ms in total with a tick every 1 000 ms, so the label changes about once a second.
        timer = new SendCountDownTimer(60 * 1000, 1000);

        inputView.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void afterTextChanged(CommonInputView view, Editable s) {
                if (listener != null) {
                    listener.onInputChanged(view, s);
                }
            }

            @Override
            public void onTextChanged(CommonInputView view, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onFocusChange(CommonInputView view, boolean hasFocus) {
                // The underline color follows input focus: color_01 while focused, color_04
                // otherwise.
                if (hasFocus) {
                    underlineView.setBackgroundColor(getResources().getColor(R.color.color_01));
                } else {
                    underlineView.setBackgroundColor(getResources().getColor(R.color.color_04));
                }
            }

        });
        sendButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onSendClick();
                }
            }
        });

        // A click handled by the row itself moves focus to the input.
        setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                inputView.requestInputFocus();
            }
        });
    }

    /**
     * After a cancel mid-countdown, onFinish does not run, so the button keeps its disabled state
     * and its last countdown label.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public String getInputCode() {
        return inputView.getTextValue();
    }

    public void clearInputCode() {
        inputView.setTextValue("");
    }

    public boolean isInputEmpty() {
        return inputView.isValueEmpty();
    }

    /**
     * Focuses the input and, each time it reports the keyboard shown, calls reshowKeyboard on it.
     */
    public void setupKeyboardListener() {
        inputView.requestInputFocus();
        inputView.setOnKeyboardStateListener(new CommonInputView.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                inputView.reshowKeyboard();
            }
        });
    }

    public void startCountDown() {
        // The button is disabled and set to color_09 before the timer starts; onFinish undoes
        // both.
        sendButton.setEnabled(false);
        sendButton.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_09));

        if (timer != null) {
            timer.start();
        }
    }

    /**
     * One listener at a time; passing null stops all callbacks.
     */
    public void setOnCodeViewListener(OnCodeViewListener listener) {
        this.listener = listener;
    }

    public interface OnCodeViewListener {

        void onSendClick();

        void onInputChanged(CommonInputView view, Editable editable);

        void onCountDownTick(long seconds);

    }
}
