/*
 * Image view that splits its width into equal pieces and reports which piece a tap landed on. A
 * gesture counts as a tap only when the finger lifts within the touch slop of where it went down,
 * and the down position picks the piece. IndexTabLayout sets the piece count to its tab count and
 * treats the piece index as a tab index.
 */
package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PieceClickImageView extends AppCompatImageView {

    private OnPieceClickListener listener;

    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * With the default of 1, every tap reports piece 0.
     */
    private int pieceCount = 1;

    public PieceClickImageView(Context context) {
        this(context, null);
    }

    public PieceClickImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PieceClickImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        // The slop is the system's scaled distance within which movement is not treated as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void dispatchPieceClick(float x, float y) {
        // Scale x by the piece count over the width, then floor. Width 1080 with 4 pieces gives
        // 270-pixel pieces, so x = 600 is piece 2.
        int width = (int) (x * pieceCount / getWidth());
        if (listener != null) {
            listener.onPieceClick(this, width);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A move beyond the slop on either axis counts as a drag and reports nothing.
            if (Math.abs(event.getX() - downX) <= touchSlop &&
                    Math.abs(event.getY() - downY) <= touchSlop) {
                dispatchPieceClick(downX, downY);
            }
        }
        // Returns true for every event, so this view keeps receiving the rest of each gesture
        // after the down.
        return true;
    }

    public void setOnPieceClickListener(OnPieceClickListener listener) {
        this.listener = listener;
    }

    public void setPieceCount(int pieceCount) {
        this.pieceCount = pieceCount;
    }

    /**
     * 监听分片点击事件.
     */
    public interface OnPieceClickListener {
        /**
         * 点击分片.
         *
         * @param view    view
         * @param piecePos 位置
         */
        void onPieceClick(View view, int piecePos);
    }
}
