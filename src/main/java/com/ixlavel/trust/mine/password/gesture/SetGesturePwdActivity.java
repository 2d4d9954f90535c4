/*
 * Wires the drawing screen to SetGesturePwdViewModel: each completed drawing goes to
 * onPatternDrawn, and the view model's three LiveData fields drive what is shown. tipMessage and
 * errorMessage write to the same text view, black for a prompt and red for an error, so whichever
 * changed last is visible. firstPattern feeds the small indicator and the visibility of the reset
 * link, which calls restart.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.password.gesture.view.GesturePwdIndicator;
import com.ixlavel.trust.mine.password.gesture.view.GesturePwdView;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;

/**
 * Sets the gesture password: draw, draw again, saved. It finishes with RESULT_OK once saved and
 * with RESULT_CANCELED when the user backs out.
 */
public class SetGesturePwdActivity extends BizActivity<SetGesturePwdViewModel> {

    private GesturePwdIndicator indicator;
    private TextView tipView;
    private GesturePwdView gesturePwdView;
    private TextView resetView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_gesture_pwd;
    }

    @Override
    public void bindView(View view) {
        indicator = findViewById(R.id.gpi_set_gesture_pwd_indicator);
        tipView = findViewById(R.id.tv_set_gesture_pwd_tip);
        gesturePwdView = findViewById(R.id.gpv_set_gesture_pwd_draw);
        resetView = findViewById(R.id.tv_set_gesture_pwd_reset);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        setTitle("设置手势密码");
        gesturePwdView.setOnCompleteListener(new GesturePwdView.CompleteListener() {
            @Override
            public void onComplete(String password) {
                // The grid is cleared after every drawing, accepted or not, so the next attempt
                // starts empty.
                getViewModel().onPatternDrawn(password);
                gesturePwdView.reset();
            }
        });
        resetView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Discards the kept first drawing so the user starts again from the first step.
                getViewModel().restart();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().tipMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String tip) {
                tipView.setText(tip);
                // Setting black here undoes the red that an earlier error left on the shared view.
                tipView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_black));
            }
        });
        getViewModel().errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                tipView.setText(message);
                // The red is parsed from a literal hex string, unlike the black prompt color taken
                // from resources.
                tipView.setTextColor(UICompatUtils.parseColor("#FF585C"));
            }
        });
        getViewModel().firstPattern.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String pattern) {
                // Also receives null after restart, the same change that hides the reset link.
                indicator.setPath(pattern);
                // Starting over is offered once there is a first drawing to drop.
                resetView.setVisibility(pattern == null ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gesturePwdView.release();
    }
}
