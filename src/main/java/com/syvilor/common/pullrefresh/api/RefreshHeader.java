package com.syvilor.common.pullrefresh.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.constant.SpinnerStyle;

/**
 * The view shown above the content while it is pulled down, told of every move and state change.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /**
     * Called once the layout has measured the header; height is the distance that triggers a
     * refresh.
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * percent is offset / height, above 1 once the pull passes the trigger distance.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Returns how long (ms) the finished header stays before the layout springs back.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percent, int offset, int height);

    boolean isSupportHorizontalDrag();
}
