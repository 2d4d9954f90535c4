/*
 * Badge shown over another view: the constructor puts the target and this badge into one new frame
 * that takes the target's slot, and show turns the stored position and margins into frame gravity
 * and margins before making the badge visible.
 */
package com.syvilor.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round badge laid over a target view. The target is moved into a frame that takes its place in
 * the parent, and the badge, hidden until show, sits in that frame at the chosen position.
 */
public class BadgeView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();
    private int position = 2;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(context);
        // The frame takes the target's index and layout params, so siblings keep their order; with
        // no parent the frame is left unattached.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target must leave its old parent before the frame can add it, since a view that
            // has a parent cannot be added elsewhere.
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre, 6 right end, centred
     * vertically.
     */
    public void setBadgePosition(int position) {
        // Only stored; it takes effect at the next show, as do the margins.
        this.position = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
    }

    public void setBadgeBackgroundColor(@ColorInt int color) {
        background.setColor(color);
    }

    public void show() {
        // The cast holds because the constructor added the badge to its frame with frame layout
        // params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT};
        // Out-of-range positions are clamped: 0 or less acts as 1 (top left), and 9 acts as 6,
        // giving gravities[5], right end centred vertically.
        params.gravity = gravities[Math.max(1, Math.min(position, gravities.length)) - 1];
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
