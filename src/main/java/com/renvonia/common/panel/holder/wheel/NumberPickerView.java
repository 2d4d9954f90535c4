package com.renvonia.common.panel.holder.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel of texts whose list can be swapped while it is shown, e.g. the cities of the province
 * picked in the wheel beside it.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        super.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChanged(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * Shows the new texts; the wheel stays at its position when keepValue is set and that position
     * still exists, else it goes to the first text.
     */
    public void updateDisplayedValues(String[] values, boolean keepValue) {
        int value = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(keepValue && value < values.length ? value : 0);
    }

    /**
     * The text the wheel stands at.
     */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }

    public interface OnValueChangedListener {
        void onValueChanged(NumberPickerView picker, int oldVal, int newVal);
    }
}
