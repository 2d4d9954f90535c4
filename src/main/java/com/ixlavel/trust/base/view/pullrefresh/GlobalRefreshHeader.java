/*
 * A pull-to-refresh header view that shows an animated frame image with a caption beneath it and
 * follows the states the refresh layout reports. initView builds the child views once and takes
 * the AnimationDrawable from the arrow's background. onStateChanged then swaps the caption text
 * and starts or stops that animation. onInitialized stores the RefreshKernel. The fluent setters
 * need that kernel before they can ask the layout to remeasure or repaint, and until then they
 * only change the local views.
 */
package com.ixlavel.trust.base.view.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.ixlavel.trust.base.R;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshKernel;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.constant.SpinnerStyle;
import com.syvilor.common.util.DimenUtil;

/**
 * Extends RelativeLayout so that getView can return the header itself to the refresh layout.
 */
public class GlobalRefreshHeader extends RelativeLayout implements RefreshHeader {
    /**
     * These captions are public static and shared by every instance. A change affects captions set
     * later, in initView or onStateChanged, not text already shown.
     */
    public static String pullDownText = "下拉刷新";
    public static String releaseRefreshText = "释放刷新";
    public static String refreshingText = "更新中...";
    public static String releaseTwoLevelText = "释放有惊喜";

    /**
     * Handed back unchanged from onFinish; setFinishDuration replaces it.
     */
    protected int finishDuration = 500;
    /**
     * Zero until setPrimaryColor runs, and onInitialized passes whatever value it holds at that
     * point to the kernel.
     */
    protected int primaryColor;
    protected boolean enableLastTime = true;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected TextView titleView;
    protected ImageView arrowView;
    /**
     * Must always be the drawable now attached as arrowView's background, so each place that
     * resets that background fetches it again.
     */
    private AnimationDrawable animationDrawable;
    protected RefreshKernel refreshKernel;

    public GlobalRefreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GlobalRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Builds a vertical column with a 52dp square image view, top margin 10dp, above a caption
     * with a 5dp gap. The column sits horizontally centred in a 70dp-tall row.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        LinearLayout center = new LinearLayout(context);
        center.setId(android.R.id.widget_frame);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        center.setOrientation(LinearLayout.VERTICAL);


        int arrowWidth = DimenUtil.dp2px(52);

        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(arrowWidth, arrowWidth);
        wrapParams.setMargins(0, DimenUtil.dp2px(10), 0, 0);

        arrowView = new ImageView(context);
        center.addView(arrowView, wrapParams);


        LinearLayout.LayoutParams wrapParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapParams2.setMargins(0, DimenUtil.dp2px(5), 0, 0);

        titleView = new TextView(context);
        titleView.setText(pullDownText);
        titleView.setTextColor(0xff666666);
        titleView.setTextSize(12);
        center.addView(titleView, wrapParams2);
        // The caption starts out GONE, so the text changes in onStateChanged and the setters only
        // show up if something makes it visible.
        titleView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(70));
        params.addRule(CENTER_HORIZONTAL);
        addView(center, params);

        arrowView.setBackgroundResource(R.drawable.anim_pull_refresh);

        // The cast needs the resource to be an animation-list; any other drawable type throws a
        // ClassCastException here.
        animationDrawable = (AnimationDrawable) arrowView.getBackground();

        // Only in the layout editor preview: this forces the image visible and shows the
        // refreshing caption.
        if (isInEditMode()) {
            arrowView.setVisibility(View.VISIBLE);
            titleView.setText(refreshingText);
        }

    }

    public GlobalRefreshHeader setTitleTextColor(@ColorInt int color) {
        this.titleView.setTextColor(color);
        return this;
    }

    /**
     * Text size changes the header's height, so the kernel is asked to remeasure once it exists,
     * after onInitialized.
     */
    public GlobalRefreshHeader setTitleTextSize(float size) {
        titleView.setTextSize(size);
        if (null != refreshKernel) {
            refreshKernel.requestRemeasureHeightFor(GlobalRefreshHeader.this);
        }
        return this;
    }

    public GlobalRefreshHeader setTitleTextSizeWithUnit(int unit, float size) {
        titleView.setTextSize(unit, size);
        if (null != refreshKernel) {
            refreshKernel.requestRemeasureHeightFor(GlobalRefreshHeader.this);
        }
        return this;
    }

    /**
     * A null or empty title leaves the old text in place, but a remeasure is still requested.
     */
    public GlobalRefreshHeader setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (null != refreshKernel) {
            refreshKernel.requestRemeasureHeightFor(GlobalRefreshHeader.this);
        }
        return this;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * No-op, like onStartAnimator, onHorizontalDrag and onMoving; the visuals change only on state
     * transitions.
     */
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    /**
     * The animation started on PullDownToRefresh keeps running through the release and Refreshing
     * states. Only None stops it.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                animationDrawable.stop();
                break;
            case PullDownToRefresh:
                arrowView.setVisibility(VISIBLE);
                // Setting the background again installs a new drawable object, so
                // animationDrawable is fetched again before start() and acts on the one on screen.
                // This also replaces any drawable chosen through setArrowDrawable.
                arrowView.setBackgroundResource(R.drawable.anim_pull_refresh);
                animationDrawable = (AnimationDrawable) arrowView.getBackground();
                titleView.setText(pullDownText);
                animationDrawable.start();
                break;
            case RefreshReleased:
            case Refreshing:
                titleView.setText(refreshingText);
                break;
            case ReleaseToTwoLevel:
                titleView.setText(releaseTwoLevelText);
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseRefreshText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * Storing the kernel here lets the setters send remeasure and background requests from now on.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        kernel.requestDrawBackgroundFor(GlobalRefreshHeader.this, primaryColor);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return finishDuration;
    }

    /**
     * For {0xffffffff} the background becomes white and the title 0xff666666. For {0xff3f51b5} the
     * title becomes white. A second colour, if given, is always used as the title colour. A
     * BitmapDrawable background is kept, and the first colour is not applied to it.
     */
    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setTitleColor(colors[1]);
            } else {
                setTitleColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }

    public GlobalRefreshHeader setTitleColor(@ColorInt int color) {
        this.titleView.setTextColor(color);
        return this;
    }

    public GlobalRefreshHeader setTitleColorRes(@ColorRes int colorId) {
        return setTitleColor(ContextCompat.getColor(getContext(), colorId));
    }

    public GlobalRefreshHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        if (null != refreshKernel) {
            refreshKernel.requestRemeasureHeightFor(GlobalRefreshHeader.this);
        }
        return this;
    }

    public GlobalRefreshHeader setFinishDuration(int duration) {
        finishDuration = duration;
        return this;
    }

    /**
     * Paints this view and, once attached, asks the kernel to draw the same colour behind the
     * header.
     */
    public GlobalRefreshHeader setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (null != refreshKernel) {
            refreshKernel.requestDrawBackgroundFor(GlobalRefreshHeader.this, primaryColor);
        }
        return this;
    }

    public GlobalRefreshHeader setPrimaryColorRes(@ColorRes int colorId) {
        return setPrimaryColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * resId must also be an animation-list, or the cast fails; the next PullDownToRefresh puts
     * anim_pull_refresh back.
     */
    public GlobalRefreshHeader setArrowDrawable(@DrawableRes int resId) {
        this.arrowView.setBackgroundResource(resId);
        animationDrawable = (AnimationDrawable) arrowView.getBackground();
        return this;
    }

    public GlobalRefreshHeader setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
        return this;
    }

    /**
     * Tells the layout that this header does not take horizontal drags.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

}
