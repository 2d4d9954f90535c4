package com.syvilor.common.ui.widget;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch, with no on/off text, that reports the user's own changes (a tap, or a drag of the
 * thumb) with itself as the source; a change made by setChecked from code is not reported.
 */
public class SwitchButton extends SwitchCompat {

    private boolean byUser;

    public SwitchButton(Context context) {
        // On the application context it takes the manifest's application theme, which draws its
        // thumb and track.
        super(context instanceof Application ? new ContextThemeWrapper(context, context.getApplicationInfo().theme) : context);
        setShowText(false);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowText(false);
    }

    @Override
    public boolean performClick() {
        byUser = true;
        try {
            return super.performClick();
        } finally {
            byUser = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byUser = true;
        try {
            return super.onTouchEvent(event);
        } finally {
            byUser = false;
        }
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (byUser) {
                    // What the listener sets from code in answer is not the user's.
                    byUser = false;
                    listener.onCheckedChanged(SwitchButton.this, isChecked);
                }
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }
}
