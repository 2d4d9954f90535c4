/*
 * Pill-shaped badge of white 10sp text on a fixed fill colour; setNumber sets both its text and
 * whether it shows.
 */
package com.syvilor.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red bubble with an unread count: hidden at 0, "99+" above 99.
 */
public class MessageBubbleView extends AppCompatTextView {

    public MessageBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.parseColor("#f45e4c"));
        // The drawable clamps a 100dp radius to the shape's size, so a bubble under 200dp tall
        // gets fully rounded ends.
        bubble.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(bubble);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNumber(int number) {
        // 101 shows as 99+ and 99 as 99; 0 or a negative number hides the bubble, its text still
        // set.
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number > 0 ? VISIBLE : GONE);
    }
}
