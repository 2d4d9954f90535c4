/*
 * Gesture login screen: it shows the stored account as a formatted phone number, hands each
 * completed pattern to GestureViewModel.verifyGesture, and clears the pattern view right away. Two
 * LiveData streams drive the tip. errorCountData shows the remaining tries against a fixed limit
 * of 5, and errorMessage shows input messages such as a too-short pattern in red. Both fall back
 * to the same default prompt, and the pattern view is released when the activity is destroyed.
 */
package com.ixlavel.trust.service.login.login.gesture;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.syvilor.common.util.PhoneUtils;
import com.ixlavel.trust.base.view.gesture.GesturePwdView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.login.login.base.BaseLoginActivity;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;

/**
 * A activity that allows user to login via gesture
 *
 */
public class GestureLoginActivity extends BaseLoginActivity<GestureViewModel> {

    private TextView phoneView;
    private TextView tipView;
    private GesturePwdView gesturePwdView;
    private TextView switchLoginTypeView;
    private TextView descView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    public void bindContentView(View rootView) {
        phoneView = rootView.findViewById(R.id.tv_gesture_login_phone);
        tipView = rootView.findViewById(R.id.tv_gesture_login_tip);
        gesturePwdView = rootView.findViewById(R.id.gpv_gesture_login_verify);
        switchLoginTypeView = rootView.findViewById(R.id.tv_gesture_login_switch_login_type);
        descView = rootView.findViewById(R.id.tv_gesture_login_desc);
    }

    @Override
    public void afterContentViewBind() {
        phoneView.setText(PhoneUtils.formatPhone(getViewModel().getAccount()));
        gesturePwdView.setOnCompleteListener(new GesturePwdView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                getViewModel().verifyGesture(password);
                // Resetting right after verification means every attempt starts from an empty
                // pattern, whatever the result.
                gesturePwdView.reset();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().errorCountData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if(integer != null && integer != 0) {
                    // Remaining tries use a fixed limit of 5 clamped at zero: a count of 2 shows
                    // 3, and a count of 7 shows 0.
                    int times = Math.max(5 /*当前限制错误次数5次*/ - integer, 0);
                    tipView.setText(String.format("密码错误，还可以输入%s次", times));
                    tipView.setTextColor(UICompatUtils.parseColor("#FF585C"));
                } else {
                    showDefaultTip();
                }
            }
        });
        getViewModel().errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The pattern is cleared for every message, including null or empty ones.
                gesturePwdView.reset();
                // An empty or null message returns the tip to its default text and color.
                if(StringUtils.isNotEmpty(s)) {
                    tipView.setText(s);
                    tipView.setTextColor(UICompatUtils.parseColor("#FF585C"));
                } else {
                    showDefaultTip();
                }
            }
        });
    }

    /**
     * Shared by both observers so that the default prompt looks the same after a zero count or an
     * empty message.
     */
    private void showDefaultTip() {
        tipView.setText("请验证手势密码进行登录");
        tipView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_black));
    }

    @Override
    public TextView getLoginDescView() {
        return descView;
    }

    @Override
    public TextView getSwitchLoginTypeView() {
        return switchLoginTypeView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before bindContentView assigned the view.
        if(gesturePwdView != null) {
            gesturePwdView.release();
        }
    }
}
