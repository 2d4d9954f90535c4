/*
 * Hosts a single content view inside a FrameLayout at an explicit left/top offset and, when
 * enabled, lets the user drag it with ViewDragHelper. A Builder collects the view, its size, its
 * position or gravity, and the draggable flag. attachTo hands these to applyBuilder, which adds
 * the view and sets the offsets. While dragging, the clamp callbacks keep the view inside the
 * layout. On release it settles to the nearer left or right edge, and once idle its position is
 * written back to offsetX and offsetY. onLayout places the view at those offsets, so a later
 * layout pass keeps it where it was dropped.
 */
package com.ixlavel.trust.home.marketing.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

public class FloatLayout extends FrameLayout {

    /**
     * The only child the drag callback will capture; null until a Builder is attached.
     */
    private View contentView;

    /**
     * Left and top of contentView used by onLayout; they come from the Builder or from gravity,
     * and are replaced with the view's position when a drag settles.
     */
    private float offsetX, offsetY;

    /**
     * Size given to the layout params; zero or negative values, including the WRAP_CONTENT
     * default, make addContentView measure the view instead.
     */
    private int childWidth, childHeight;

    /**
     * -1 means place the view at the Builder's x and y; any other value overrides them.
     */
    private int gravity;

    /**
     * When false, touch handling falls back to FrameLayout and the view cannot be dragged.
     */
    private boolean draggable;

    private ViewDragHelper dragHelper;

    public FloatLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FloatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so dragHelper exists before any touch event arrives.
        initDragHelper();
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range tells ViewDragHelper the child can move on this axis; a 1080-wide
            // layout with a 200-wide child gives 880.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between the left padding and the point where the right edge
            // meets the layout width; with width 1080, child 200 and no padding, -30 becomes 0,
            // 950 becomes 880 and 500 stays 500.
            if (left < getPaddingLeft()) {
                return getPaddingLeft();
            } else {
                if (child.getWidth() + left > getWidth()) {
                    return getWidth() - child.getWidth();
                } else {
                    return left;
                }
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same bound on the vertical axis: the top padding at the top and the layout height at
            // the bottom.
            if (top < getPaddingTop()) {
                return getPaddingTop();
            } else {
                if (child.getHeight() + top > getHeight()) {
                    return getHeight() - child.getHeight();
                } else {
                    return top;
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Release velocity is ignored and only the child's centre decides; with width 1080 and
            // child 200, left 400 puts the centre at 500, not past 540, so it settles at 0, while
            // left 450 puts it at 550 and it settles at 880, keeping its top.
            int finalLeft;

            // snap to the nearer horizontal edge
            if (releasedChild.getLeft() + releasedChild.getWidth() / 2 > getWidth() / 2) {
                finalLeft = getWidth() - releasedChild.getWidth();
            } else {
                finalLeft = 0;
            }

            // Starts the settle animation; invalidate leads to computeScroll, which drives it
            // frame by frame.
            dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());

            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Settling has finished, so the final position is saved; without this the next
            // onLayout would move the view back to its old offsets.
            if (state == ViewDragHelper.STATE_IDLE) {
                offsetX = contentView.getLeft();
                offsetY = contentView.getTop();
                invalidate();
            }
        }
    };

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
    }

    public void setContentVisible(boolean isVisible) {
        // Does nothing before a Builder has been attached.
        if (contentView == null) {
            return;
        }

        contentView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the view is still moving, so each frame requests
        // another until it stops.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout positions the child first, then it is moved to the stored offsets, with the
        // floats truncated to int.
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null) {
            contentView.layout((int) offsetX, (int) offsetY, (int) offsetX + contentView.getWidth(), (int) offsetY + contentView.getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (draggable) {
            int action = ev.getAction();
            // Clearing the helper on a new down or a cancel drops state left from the previous
            // gesture before the new one is examined.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                dragHelper.cancel();
            }

            // Returns true once a drag of contentView begins, taking the gesture away from the
            // child.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggable) {
            dragHelper.processTouchEvent(event);
            // Returning true keeps the move and up events of the gesture coming to this layout.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void applyBuilder(Builder builder) {
        // The Builder's view must be set, since addContentView measures and adds it without a null
        // check.
        contentView = builder.view;
        offsetX = builder.x;
        offsetY = builder.y;
        childWidth = builder.width;
        childHeight = builder.height;
        gravity = builder.gravity;
        draggable = builder.draggable;
        addContentView();
    }

    private void addContentView() {
        if (childWidth <= 0 || childHeight <= 0) {
            // A spec of 0 is UNSPECIFIED with size 0, so the view reports its preferred size.
            contentView.measure(0, 0);
            childWidth = contentView.getMeasuredWidth();
            childHeight = contentView.getMeasuredHeight();
        }
        addView(contentView, new FrameLayout.LayoutParams(childWidth, childHeight));

        if (gravity != -1) {
            // Uses this layout's size at the time of the call; with width 1080 and child 200,
            // CENTER_HORIZONTAL gives 440 and RIGHT gives 880, while LEFT or no horizontal bits
            // give 0.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    offsetX = getWidth() / 2 - childWidth / 2;
                    break;
                case Gravity.RIGHT:
                    offsetX = getWidth() - childWidth;
                    break;
                case Gravity.LEFT:
                default:
                    offsetX = 0;
                    break;
            }

            // With height 1920 and child 300, CENTER_VERTICAL gives 810 and BOTTOM gives 1620; TOP
            // or no vertical bits give 0.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offsetY = getHeight() / 2 - childHeight / 2;
                    break;

                case Gravity.BOTTOM:
                    offsetY = getHeight() - childHeight;
                    break;

                case Gravity.TOP:
                default:
                    offsetY = 0;
                    break;
            }
        }

        invalidate();

        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
    }

    /**
     * Setters return the Builder for chaining; attachTo passes whatever values are set at that
     * moment to the layout.
     */
    public static final class Builder {
        private View view;
        /**
         * Used only while gravity stays -1.
         */
        private float x = 0;
        private float y = 0;
        /**
         * WRAP_CONTENT is negative, so unless a positive size is set the view is measured when
         * attached.
         */
        private int width = LayoutParams.WRAP_CONTENT;
        private int height = LayoutParams.WRAP_CONTENT;
        private boolean draggable = true;
        private int gravity = -1;

        public void attachTo(FloatLayout floatLayout) {
            floatLayout.applyBuilder(this);
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setX(float x) {
            this.x = x;
            return this;
        }

        public Builder setY(float y) {
            this.y = y;
            return this;
        }
    }
}
