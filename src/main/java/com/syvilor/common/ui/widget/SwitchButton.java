package com.syvilor.common.ui.widget;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch, with no on/off text, that reports changes with itself as the source.
 */
public class SwitchButton extends SwitchCompat {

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

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }
}
