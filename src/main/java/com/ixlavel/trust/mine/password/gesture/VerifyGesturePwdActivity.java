/*
 * Connects the verify screen to VerifyGesturePwdViewModel. Options arrive as the three extras
 * getIntent packs; the view model answers isShowAcc and isCanBack, and each completed drawing is
 * passed to its verifyPassword before the grid is cleared. Its tipMessage, errorMessage and
 * errorCountLiveData drive the shared tip text and the bus event, and the forget link's dialog
 * reports success back through onVerifySuccess.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.password.gesture.api.GesturePwdKeys;
import com.ixlavel.trust.mine.password.gesture.view.GesturePwdView;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

/**
 * Verifies the gesture password, finishing with RESULT_OK on a match. Each wrong drawing is posted
 * as EVENT_VERIFY_GESTURE_ERROR with the error count, which GesturePwdManager hands to the
 * caller's callback. A forgotten gesture can be replaced by the login password in
 * VerifyGesturePwdDialog.
 */
public class VerifyGesturePwdActivity extends BizActivity<VerifyGesturePwdViewModel> {

    private TextView accountView;
    private TextView tipView;
    private GesturePwdView gesturePwdView;
    private TextView forgetView;

    /**
     * Builds the launch intent; errorCount travels under KEY_MAX_ERROR_COUNT, and the two flags
     * under KEY_SHOW_ACC and KEY_CAN_BACK.
     */
    public static Intent getIntent(Context context, boolean showAcc, boolean canBack, int errorCount) {
        Intent intent = new Intent(context, VerifyGesturePwdActivity.class);
        intent.putExtra(GesturePwdKeys.KEY_SHOW_ACC, showAcc);
        intent.putExtra(GesturePwdKeys.KEY_CAN_BACK, canBack);
        intent.putExtra(GesturePwdKeys.KEY_MAX_ERROR_COUNT, errorCount);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_gesture_pwd;
    }

    @Override
    public void bindView(View view) {
        accountView = findViewById(R.id.tv_verify_gesture_pwd_account);
        tipView = findViewById(R.id.tv_verify_gesture_pwd_tip);
        gesturePwdView = findViewById(R.id.gpv_verify_gesture_pwd_verify);
        forgetView = findViewById(R.id.tv_verify_gesture_pwd_forget);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        setTitle("验证手势密码");
        if (getViewModel().isShowAcc()) {
            accountView.setText(getViewModel().getAccountText());
            accountView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden account line takes no room in the layout.
            accountView.setVisibility(View.GONE);
        }
        gesturePwdView.setOnCompleteListener(new GesturePwdView.CompleteListener() {
            @Override
            public void onComplete(String password) {
                getViewModel().verifyPassword(password);
                // Cleared right after each check, match or not, so every attempt starts from an
                // empty grid.
                gesturePwdView.reset();
            }
        });
        forgetView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only the dialog's success is acted on; onError is empty, so a failed check there
                // leaves this screen as it was.
                VerifyGesturePwdDialog.show(getActivity(), new VerifyGesturePwdDialog.VerifyDialogCallback() {
                    @Override
                    public void onSuccess() {
                        getViewModel().onVerifySuccess();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().tipMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String tip) {
                tipView.setText(tip);
                // Tip and error share tipView, so the color is set on every change: black for a
                // tip, red for an error.
                tipView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_black));
            }
        });
        getViewModel().errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                tipView.setText(message);
                tipView.setTextColor(UICompatUtils.parseColor("#FF585C"));
            }
        });
        getViewModel().errorCountLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                // Posts once for each change of the count. LiveData also hands a newly registered
                // observer its latest value, so a count that is already set is posted again
                // whenever a fresh observer is registered.
                EventBusHelper.post(new BusEvent(GesturePwdKeys.EVENT_VERIFY_GESTURE_ERROR, count));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without canBack the verification cannot be skipped.
        if (getViewModel().isCanBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gesturePwdView.release();
    }
}
