/*
 * Lets an edge swipe from the left slide an activity's page away and finish the activity. The
 * constructor moves the decor view's first child into SwipeLayout, whose ViewDragHelper captures
 * that page only on a left-edge drag. Start, progress and end are reported to the Callback. On
 * release the page settles back to 0 or out to the full width, and reaching the full width
 * finishes the activity.
 */
package com.syvilor.common.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the user close an activity by dragging its page from the left edge to the right. The
 * page's window content is moved into a layout that tracks the drag; released past a third of the
 * width (or flung right) the page slides out and the activity finishes.
 */
public class SwipeBackHelper {
    private static final int FINISH_DURATION = 250;

    private final Activity activity;
    private final Callback callback;
    private final SwipeLayout layout;
    private boolean enabled = true;
    /**
     * True while the page slides out after a release or scrollToFinish, and cleared in finish.
     */
    private boolean animating;

    public SwipeBackHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View page = decor.getChildAt(0);
        layout = new SwipeLayout(activity);
        // The page has to leave the decor before it is added to the layout, because an Android
        // view can have only one parent.
        decor.removeView(page);
        layout.addView(page);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Slides the page out to the right and then finishes the activity.
     */
    public void scrollToFinish() {
        final View page = layout.getChildAt(0);
        animating = true;
        // Animates from wherever the page is now, so a page already half dragged finishes from
        // that point.
        ValueAnimator animator = ValueAnimator.ofInt(page.getLeft(), layout.getWidth());
        animator.setDuration(FINISH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Offsets by the difference from the current left edge, which moves the page to
                // the animated position.
                page.offsetLeftAndRight((Integer) animation.getAnimatedValue() - page.getLeft());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    private void finish() {
        animating = false;
        callback.onSwipeEnd();
        activity.finish();
        // Passing zero for both transitions stops a system closing animation from playing over the
        // slide that just ran.
        activity.overridePendingTransition(0, 0);
    }

    private class SwipeLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;

        SwipeLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    // Nothing is captured directly; the page is taken only through
                    // onEdgeDragStarted, so touches away from the edge go to the page.
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    // Child 0 is the page that the constructor moved in.
                    dragHelper.captureChildView(getChildAt(0), pointerId);
                    callback.onSwipeStart();
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    // Keeps the page between 0 and the layout's width, so it moves only to the
                    // right of its resting place.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    return getWidth();
                }

                @Override
                public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                    callback.onSwipeProgress(left / (float) getWidth());
                    // Reaching the full width during a drag or a settle finishes the activity;
                    // scrollToFinish moves the page itself and finishes from its end listener.
                    if (left >= getWidth()) {
                        finish();
                    }
                }

                @Override
                public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                    // Any fling to the right, or a page released past a third of the width, slides
                    // out: in a 900px layout a release at 301px goes out and one at 300px returns.
                    boolean out = xvel > 0 || releasedChild.getLeft() > getWidth() / 3;
                    animating = out;
                    // settleCapturedViewAt only starts the motion; computeScroll carries it on
                    // each frame, and invalidate starts that cycle.
                    dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
                    if (!out) {
                        callback.onSwipeEnd();
                    }
                    invalidate();
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        private boolean canSwipe(MotionEvent ev) {
            if (!enabled || !callback.canSwipeBack()) {
                return false;
            }
            // Raw coordinates are used because getGlobalVisibleRect gives rectangles in window
            // space rather than in this view's own coordinates.
            return !hitsProblemView(this, (int) ev.getRawX(), (int) ev.getRawY());
        }

        private boolean hitsProblemView(View view, int x, int y) {
            Rect rect = new Rect();
            // Only views under the touch are searched, and a listed class anywhere in that branch
            // blocks the swipe.
            if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
                return false;
            }
            if (SwipeBackManager.isProblemView(view)) {
                return true;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (hitsProblemView(group.getChildAt(i), x, y)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The check runs once per gesture, on the down event; a refused gesture also cancels
            // the drag helper, so no earlier tracking carries over.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !canSwipe(ev)) {
                dragHelper.cancel();
                return false;
            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!enabled || !callback.canSwipeBack()) {
                return false;
            }
            dragHelper.processTouchEvent(ev);
            return true;
        }

        @Override
        public void computeScroll() {
            // Keeps asking for frames until the settle completes.
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Asked before each drag, and told of its progress (0 to 1 of the width) and end.
     */
    public interface Callback {
        boolean canSwipeBack();

        void onSwipeStart();

        void onSwipeEnd();

        void onSwipeProgress(float progress);
    }
}
