/*
 * Turns vertical drags on its content into a pull-down refresh or a pull-up load-more. Touch
 * events pass through startDragIfPulled, which decides when a drag begins. moveSpinner then shifts
 * the content and header by the change in spinner and derives the pull state, and onRelease
 * chooses refresh, load-more or spring-back when the finger lifts. animateSpinner drives the same
 * moveSpinner path for moves that are not drags, and setState reports each real change to the
 * header. Callers end the work with finishRefresh or finishLoadMore, which return the layout to
 * None.
 */
package com.syvilor.common.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshKernel;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container: its content (the first child, or the view given to
 * setRefreshContent) is pulled down past the header's height to refresh, or pulled up at its end
 * to load more. The header comes from the creator set with setDefaultRefreshHeaderCreator.
 */
public class PullRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    /**
     * Only half the finger's travel moves the content: a 100px drag gives a spinner of 50px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int SPRING_DURATION = 250;

    /**
     * Static, so one creator serves every layout built after it is set; layouts built earlier keep
     * whatever header they had.
     */
    private static DefaultRefreshHeaderCreator headerCreator;

    private RefreshHeader header;
    private View content;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean noMoreData = false;
    private boolean loadMoreResetEnabled = false;

    /**
     * Distance that triggers a refresh (the header's height) and the furthest the content goes.
     */
    private int headerHeight;
    private int maxDragHeight;
    /**
     * Set the first time the header measures to a non-zero height; after that, only a change in
     * height runs onInitialized again.
     */
    private boolean headerInitialized;
    /**
     * Current offset of the content: above 0 pulled down, below 0 pulled up.
     */
    private int spinner;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final Paint backgroundPaint = new Paint();

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without a header a pull of 60dp still refreshes; a header's own height replaces this.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Pulls stop at twice the trigger distance, for example 300px for a 150px trigger.
        maxDragHeight = headerHeight * 2;
        setWillNotDraw(false);
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(context, this);
            // The header goes in at index 0, and onFinishInflate skips it when it picks the
            // content.
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child that is not the header, and the loop stops once content is set; a
        // view already given through setRefreshContent is kept.
        for (int i = 0; content == null && i < getChildCount(); i++) {
            if (header == null || getChildAt(i) != header.getView()) {
                content = getChildAt(i);
            }
        }
    }

    /**
     * Replaces the content with the given view, shown at the layout's full size.
     */
    public PullRefreshLayout setRefreshContent(@NonNull View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public PullRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both setters share one listener field; load-more starts only when that field holds an
     * OnRefreshLoadMoreListener (see canLoadMore).
     */
    public PullRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public PullRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public PullRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * With this on, each refresh clears the no-more-data mark left by finishLoadMore.
     */
    public PullRefreshLayout setLoadMoreResetEnabled(boolean enabled) {
        loadMoreResetEnabled = enabled;
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public PullRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public PullRefreshLayout finishRefresh(boolean success) {
        // Ignored unless a refresh is running, so a second call does nothing.
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return this;
        }
        // The delay the header returns keeps the finished header in view before the spring-back;
        // with no header the delay is 0.
        int delay = header != null ? header.onFinish(this, success) : 0;
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Leaves the layout alone if the state has moved away from RefreshFinish during
                // the delay.
                if (state == RefreshState.RefreshFinish) {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
            }
        }, delay);
        return this;
    }

    @Override
    public PullRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public PullRefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        // The no-more-data mark is stored even when no load-more is running; only a Loading state
        // is returned to None.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                PullRefreshLayout.this.noMoreData = noMoreData;
                if (state == RefreshState.Loading) {
                    setState(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshKernel requestRemeasureHeightFor(@NonNull RefreshHeader header) {
        // Asks for a new layout pass, in which onMeasure reads the header's height again and runs
        // onInitialized if it changed.
        requestLayout();
        return this;
    }

    @Override
    public RefreshKernel requestDrawBackgroundFor(@NonNull RefreshHeader header, int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (content != null) {
            // The content always fills the layout exactly, while the header takes the full width
            // and measures its own height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            View view = header.getView();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A height of zero is ignored, so the 60dp default stays until the header reports a
            // real height.
            if (view.getMeasuredHeight() > 0 && (!headerInitialized || headerHeight != view.getMeasuredHeight())) {
                headerInitialized = true;
                headerHeight = view.getMeasuredHeight();
                maxDragHeight = headerHeight * 2;
                header.onInitialized(this, headerHeight, maxDragHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (content != null) {
            // Children are placed from spinner, with the header just above the content's top, so a
            // layout pass keeps a pull in progress where it is.
            content.layout(0, spinner, width, spinner + content.getMeasuredHeight());
        }
        if (header != null) {
            header.getView().layout(0, spinner - headerHeight, width, spinner);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Paints the gap above the pulled-down content; a colour value of 0, which is fully
        // transparent, draws nothing.
        if (spinner > 0 && backgroundPaint.getColor() != 0) {
            canvas.drawRect(0, 0, getWidth(), spinner, backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no drag, and its down position is the base for the slop
                // check.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            // Up, cancel and other actions end interception, so the next gesture reaches the
            // children first.
            default:
                dragging = false;
                break;
        }
        // Returning true once dragging takes the gesture from the content, and the rest of it
        // arrives at onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down event, so that later moves reach
                // this layout.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    // downY was moved to where the drag began, so a 200px pull from there gives
                    // 100px, clamped to plus or minus maxDragHeight.
                    int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                    moveSpinner(Math.max(-maxDragHeight, Math.min(maxDragHeight, offset)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The release decides the outcome from the state that the last move set.
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A pull starts once the finger has moved past the touch slop: down when the content is at
     * its top, up when it is at its end and more can be loaded. No pull starts while busy.
     */
    private void startDragIfPulled(float y) {
        float dy = y - downY;
        // No pull starts while refreshing, loading or finishing, because the state must be None,
        // or before the finger has passed the slop.
        if (dragging || Math.abs(dy) < touchSlop || content == null || state != RefreshState.None) {
            return;
        }
        // canScrollVertically(-1) stays true while the content can still scroll up, so a pull down
        // starts only at its top; the check with 1 tests the end for a pull up.
        boolean down = dy > 0 && enableRefresh && !content.canScrollVertically(-1);
        boolean up = dy < 0 && canLoadMore() && !content.canScrollVertically(1);
        if (down || up) {
            dragging = true;
            // Resetting downY to the crossing point stops the content from jumping by the slop
            // distance when the drag begins.
            downY = y;
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && listener instanceof OnRefreshLoadMoreListener;
    }

    private void moveSpinner(int offset, boolean isDragging) {
        // Children are shifted by the difference from the last spinner, not placed again by a
        // layout pass.
        int delta = offset - spinner;
        spinner = offset;
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        if (header != null) {
            header.getView().offsetTopAndBottom(delta);
            if (spinner >= 0 && headerHeight > 0) {
                // The header hears only of offsets of zero or more; percent passes 1 at the
                // trigger distance, so a spinner of 90 with a height of 60 gives 1.5.
                header.onMoving(isDragging, spinner / (float) headerHeight, spinner, headerHeight, maxDragHeight);
            }
        }
        invalidate();
        // Only finger moves change the state; animated moves leave that to onRelease and
        // finishRefresh.
        if (isDragging) {
            if (spinner > 0) {
                // Past the header's height a release will refresh; short of it, the pull only
                // springs back.
                setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (spinner < 0) {
                setState(RefreshState.PullUpToLoad);
            }
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            // The header hears of RefreshReleased and then Refreshing in turn, while the spinner
            // animates to rest at the header's height.
            setState(RefreshState.RefreshReleased);
            if (header != null) {
                header.onReleased(this, headerHeight, maxDragHeight);
            }
            animateSpinner(headerHeight);
            setState(RefreshState.Refreshing);
            if (header != null) {
                header.onStartAnimator(this, headerHeight, maxDragHeight);
            }
            // A new refresh can clear the no-more-data mark, so load-more works again.
            if (loadMoreResetEnabled) {
                noMoreData = false;
            }
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RefreshState.PullUpToLoad && -spinner >= headerHeight / 2) {
            animateSpinner(0);
            setState(RefreshState.Loading);
            ((OnRefreshLoadMoreListener) listener).onLoadMore(this);
        } else {
            // Any other release, short pulls included, springs back and returns to None.
            animateSpinner(0);
            setState(RefreshState.None);
        }
    }

    private void animateSpinner(int to) {
        // Cancels a running spring so that two animators do not both set spinner.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(SPRING_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated frames go through moveSpinner with isDragging false, so they move the
                // views without changing the state.
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        // Repeated states are dropped, so the header is told only of real changes.
        if (state == newState) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
    }
}
