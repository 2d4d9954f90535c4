/*
 * Passes a click on to onDebouncedClick only if 500 ms have passed since the last one passed on;
 * one instance shares that time across every view it is set on.
 */
package com.syvilor.common.ui.click;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击监听器：同一监听器在间隔时间内只响应第一次点击，无论点击的是哪个 View
 */
public abstract class DebounceClickListener implements View.OnClickListener {

    /**
     * 两次有效点击的最小间隔，单位毫秒
     */
    private static final long INTERVAL = 500L;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has passed yet; ignored clicks keep the old time, so clicks at 1000,
        // 1300 and 1500 ms pass the first and third.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
