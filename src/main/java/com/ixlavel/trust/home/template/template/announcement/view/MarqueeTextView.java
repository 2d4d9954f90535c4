package com.ixlavel.trust.home.template.template.announcement.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that scrolls as a marquee (single line, ellipsize marquee) without taking focus: it reports
 * itself focused, which is what TextView waits for before it runs a marquee.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
