/*
 * Draws a wrapped drawable as a badge inside the bounds set on it, placed by gravity and shifted
 * by padding. BadgeBuilder collects the wrapped drawable, gravity, size and padding, and converts
 * size and padding from dp to pixels as each setter runs. build hands that same builder to the
 * drawable, which reads it again at every draw. Later setter calls on the builder, and setVisible
 * on either object, therefore change what the next draw shows.
 */
package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BadgeDrawable extends Drawable {

    /**
     * Shared with the builder rather than copied, so the builder's fields are the drawable's live
     * state.
     */
    private BadgeBuilder builder;

    private BadgeDrawable(BadgeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!builder.visible) {
            return;
        }

        Rect rect = getBounds();

        // The left edge comes from the horizontal gravity bits, and any value other than centre or
        // right falls back to the left edge. Example: with bounds from 0 to 200 px, a badge width
        // of 40 px and right gravity, left = 160.
        int left;
        switch (builder.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                left = rect.centerX() - builder.width / 2;
                break;
            case Gravity.RIGHT:
                left = rect.right - builder.width;
                break;
            default:
                left = rect.left;
                break;
        }
        // Padding is read as left, top, right, bottom: index 0 moves the badge right and index 2
        // moves it left. With padding pixels {0, 4, 6, 0}, the right-aligned example moves by -6
        // to 154.
        left += builder.padding[0] - builder.padding[2];

        int top;

        switch (builder.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                top = rect.centerY() - builder.height / 2;
                break;
            case Gravity.TOP:
                top = rect.top;
                break;
            case Gravity.BOTTOM:
                top = rect.bottom - builder.height;
                break;
            default:
                top = rect.top;
                break;
        }
        // Likewise, index 1 moves the badge down and index 3 moves it up.
        top += builder.padding[1] - builder.padding[3];

        // The wrapped drawable's bounds are reset on each draw, so any size it was given elsewhere
        // does not matter.
        builder.drawable.setBounds(left, top, left + builder.width, top + builder.height);
        builder.drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    public void setVisible(boolean visible) {
        builder.visible = visible;
    }

    public static final class BadgeBuilder {

        private Context context;

        /**
         * The default places the badge at the top-left corner.
         */
        private int gravity = Gravity.TOP | Gravity.LEFT;
        private Drawable drawable;
        private int width;
        private int height;
        private boolean visible;
        private int[] padding;
        private String text;

        public BadgeBuilder(Context context) {
            this.context = context;
        }

        /**
         * Rounds to the nearest pixel for positive values: 7 dp at density 2.625 gives 18.375 +
         * 0.5 = 18.875, which truncates to 18.
         */
        private int dpToPx(Context context, float dp) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }

        public BadgeBuilder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public BadgeBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BadgeBuilder setHeight(int height) {
            this.height = dpToPx(context, height);
            return this;
        }

        /**
         * Each entry is converted into a new array, so the caller's array is left unchanged; draw
         * reads indices 0 to 3.
         */
        public BadgeBuilder setPadding(int[] padding) {
            int[] px = new int[padding.length];
            for (int i = 0; i < padding.length; i++) {
                px[i] = dpToPx(context, padding[i]);
            }
            this.padding = px;
            return this;
        }

        public BadgeBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public BadgeBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public BadgeBuilder setWidth(int width) {
            this.width = dpToPx(context, width);
            return this;
        }
    }
}
