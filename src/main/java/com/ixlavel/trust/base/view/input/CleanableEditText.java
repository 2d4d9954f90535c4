/*
 * Extends the app-compat EditText with a right-side drawable and with optional grouping of the
 * text by a separator. The right drawable switches between a clear button, taken from the right
 * compound drawable set in layout, and an optional hint drawable. A text watcher and, if
 * requested, a focus listener choose between them through setClearDrawableVisible, while hideClear
 * and the read-only setters can suppress the slot. A tap on that drawable either clears the text
 * or goes to the hint listener. Once setSeparator is called, onDraw reformats the text whenever it
 * differs from the last formatted value, and getTextValue returns the text without separators.
 */
package com.ixlavel.trust.base.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.syvilor.common.util.StringUtils;

import java.lang.reflect.Field;

/**
 * Description : 提供清除按钮(all in)和格式化器(separator)
 */
public class CleanableEditText extends AppCompatEditText {

    /**
     * Right compound drawable as set at construction, shown as the clear button.
     */
    private Drawable clearDrawable;
    /**
     * Null until setRightHintDrawable is called; shown on the right when the clear button is not.
     */
    private Drawable hintDrawable;
    private Drawable leftDrawable;
    /**
     * Mirrors the enabled state, but only setReadOnly and setEnabledOnly set it. It is false until
     * one of them runs, so before that the hint shows only on empty text.
     */
    private boolean enabled;
    private boolean showClearOnFocus = false;
    private boolean showLeftDrawable = true;

    public CleanableEditText(Context context) {
        super(context);
        initDrawables();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    /**
     * While the field is focused, shows the clear button exactly when there is text; changes made
     * while unfocused leave the right drawable alone.
     */
    private class ClearTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            if (hasFocus()) {
                boolean visible = getText().toString().length() >= 1;
                setClearDrawableVisible(visible);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Gaining focus shows the clear button if there is text; losing focus falls back to the hint
     * or to nothing.
     */
    private class ClearOnFocusListener implements OnFocusChangeListener {
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                boolean visible = getText().toString().length() >= 1;
                setClearDrawableVisible(visible);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    /**
     * Captures the left and right compound drawables given in layout before anything replaces
     * them, then starts with the clear button hidden.
     */
    private void initDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        leftDrawable = drawables[0];
        clearDrawable = drawables[2];

        this.addTextChangedListener(new ClearTextWatcher());
        // showClearOnFocus is still false here because field initialisers run before the
        // constructor body, so the focus listener is installed only by setShowClearOnFocus.
        if (this.showClearOnFocus) {
            this.setOnFocusChangeListener(new ClearOnFocusListener());
        }
        this.setClearDrawableVisible(false);
    }

    /**
     * When set, the right drawable slot is kept empty whatever visibility is requested.
     */
    private boolean hideClear = false;

    /**
     * Keeps the right slot empty until setReadOnly(false) resets hideClear.
     */
    public void disableClearDrawable() {
        hideClear = true;
        setClearDrawableVisible(false);
    }

    public void setShowClearOnFocus(boolean showClearOnFocus) {
        this.showClearOnFocus = showClearOnFocus;
        if (this.showClearOnFocus) {
            this.setOnFocusChangeListener(new ClearOnFocusListener());
        }
    }

    public void hideClearDrawable() {
        setClearDrawableVisible(false);
    }

    /**
     * Read-only also hides the right drawable through hideClear. Leaving read-only forces the
     * clear button on, even for empty text.
     */
    public void setReadOnly(boolean readOnly) {
        boolean editable = !readOnly;
        setEnabled(editable);
        enabled = editable;
        hideClear = readOnly;
        setClearDrawableVisible(editable);
        clearFocus();
    }

    /**
     * Leaves hideClear untouched, unlike setReadOnly.
     */
    public void setEnabledOnly(boolean isShow) {
        setEnabled(isShow);
        enabled = isShow;
        hideClearDrawable();
        setClearDrawableVisible(isShow);
        clearFocus();
    }

    /**
     * Reads the private mMax field of the last InputFilter.LengthFilter by reflection. Returns
     * Integer.MAX_VALUE when there is none, and on a reflection failure keeps what was found so
     * far.
     */
    public int getMaxLength() {
        int maxLength = Integer.MAX_VALUE;
        try {
            InputFilter[] filters = this.getFilters();

            for (InputFilter filter : filters) {
                @SuppressWarnings("rawtypes")
                Class clz = filter.getClass();
                if (clz.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = clz.getDeclaredFields();

                    for (Field field : fields) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength = ((Integer) field.get(filter));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxLength;
    }

    /**
     * Example: " 1234 5678 " with separator " " gives "12345678"; trimming happens before the
     * separators are removed.
     */
    public String getTextValue() {
        String str = getText().toString().trim();
        if ("".equals(separator)) {
            return str;
        }
        return str.replace(separator, "");
    }

    public void moveCursorToEnd() {
        this.setSelection(this.getText().length());
    }

    /**
     * Uses setCompoundDrawables, so the stored drawable keeps the bounds it had when it was
     * captured; the other three slots are kept.
     */
    protected void updateLeftDrawable() {
        this.setCompoundDrawables(this.showLeftDrawable ? this.leftDrawable : null, this.getCompoundDrawables()[1],
                this.getCompoundDrawables()[2], this.getCompoundDrawables()[3]);
    }

    /**
     * Running sums, e.g. {4, 4, 4} becomes {4, 8, 12}; each entry is a raw-text index before which
     * a separator goes.
     */
    private int[] toCumulative(int[] array) {
        int[] cumulative = new int[array.length];
        for(int i = 0; i < array.length; i++) {
            if (i == 0) {
                cumulative[i] = array[i];
            } else {
                cumulative[i] = cumulative[i-1] + array[i];
            }
        }
        return cumulative;
    }

    private int[] separatorPositions = new int[0];
    private String separator = "";
    private String lastText = "";

    /**
     * Replaces every input filter with one LengthFilter whose limit is the old one plus
     * positions.length - 1, which leaves room for separators between groups. Example: a limit of
     * 16 with positions {4,4,4,4} gives 19, enough for "1234 5678 9012 3456".
     */
    public void setSeparator(String separator, int[] positions) {
        this.separator = separator;
        this.separatorPositions = positions;

        // 未设置最大长度时避免整数溢出
        int maxLength = (int) Math.min(Integer.MAX_VALUE, (long) this.getMaxLength() + this.separatorPositions.length - 1);
        InputFilter[] editFilters = {new InputFilter.LengthFilter(maxLength)};
        this.setFilters(editFilters);
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        // Formatting runs only when positions are set and the text differs from lastText, the last
        // formatted value. setText below stores the new form in lastText, so the redraw it causes
        // does not format again.
        if (this.separatorPositions != null && this.separatorPositions.length != 0) {
            String getStr2 = this.getText().toString();
            if (!this.lastText.equals(this.getText().toString())) {
                //光标是否不在末尾
                boolean isdelete;
                // A cursor short of the end means an edit in the middle, and then the cursor stays
                // where it was instead of jumping to the end.
                if (this.getSelectionStart() != this.getText().toString().length()) {
                    isdelete = true;
                } else {
                    isdelete = false;
                }

                String newStr = this.getText().toString().replace(this.separator, "");
                // lastText is stripped of separators here, so the later length check compares raw
                // lengths.
                String oldStr = this.lastText = this.lastText.replace(this.separator, "");

                int cursorPos = this.getSelectionStart();
                // Unchanged raw text after a middle edit means only a separator was deleted, so
                // the character before it is removed as well. Example: backspace right after the
                // space in "1234 5678" leaves "12345678" with the cursor at 4. This step drops the
                // 4, and the result is "1235 678" with the cursor at 3.
                if (isdelete && StringUtils.isEqual(newStr, oldStr) && cursorPos > 0) {
                    this.getText().delete(cursorPos - 1, cursorPos);
                    --cursorPos;
                }

                getStr2 = this.getText().toString().replace(this.separator, "");

                int[] separators = this.toCumulative(this.separatorPositions);
                int index;
                if (isdelete) {
                    for (index = 0; index < separators.length; index++) {
                        // After an insertion, a cursor just past a spot where a separator will be
                        // inserted moves one further. Example: with groups {4,4}, typing 9 after
                        // "1234" in "1234 5678" puts the cursor at 5 = 4 + 0 + 1. It becomes 6,
                        // right after the 9 in "1234 9567 8".
                        if (getStr2.length() > this.lastText.length() && cursorPos == separators[index] + index + 1) {
                            cursorPos++;
                        }
                    }
                }

                StringBuffer stringBuffer = new StringBuffer();
                // Puts the separator before each raw character whose index is a cumulative
                // position, e.g. "12345678" with {4, 8} gives "1234 5678"; a separator is never
                // added at the very end.
                for (index = 0; index < getStr2.length(); index++) {
                    for (int i = 0; i < separators.length; i++) {
                        if (index == separators[i]) {
                            stringBuffer.append(this.separator);
                            break;
                        }
                    }

                    stringBuffer.append(getStr2.charAt(index));

                }

                this.setText(stringBuffer);
                this.lastText = this.getText().toString();
                if (isdelete) {
                    // The cursor is clamped to the new text length, which can be shorter after a
                    // deletion.
                    if (cursorPos < 0) {
                        cursorPos = 0;
                    }

                    if (cursorPos > this.getText().length()) {
                        cursorPos = this.getText().length();
                    }

                    this.setSelection(cursorPos);
                } else {
                    this.setSelection(this.getText().length());
                }
            }

            super.onDraw(paramCanvas);
        } else {
            super.onDraw(paramCanvas);
        }
    }

    public void shake() {
        this.setAnimation(this.createShakeAnimation(5));
    }

    /**
     * The offset follows CycleInterpolator's sine, so it swings between -10 and +10 px on both
     * axes, counts times within one second; counts 5 gives 200 ms per swing.
     */
    public Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 10.0F);
        translateAnimation.setInterpolator(new CycleInterpolator((float) counts));
        translateAnimation.setDuration(1000L);
        return translateAnimation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // True when the lift falls in the right drawable's strip: right of the text area but
            // left of the right padding.
            boolean isInnerWidth = event.getX() > this.getWidth() - this.getTotalPaddingRight() && event.getX() < this.getWidth() - this.getPaddingRight();
            if (isInnerWidth) {
                // With a listener set, a tap on empty text or on an enabled field goes to the
                // listener and clears nothing. Otherwise the text is cleared and the hint drawable
                // takes the slot.
                if (rightHintListener != null && (TextUtils.isEmpty(getTextValue()) || enabled)) {
                    rightHintListener.onClick();
                    return true;
                }

                this.setText("");
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                        getCompoundDrawables()[1], hintDrawable, getCompoundDrawables()[3]);
            }
        }
        // A disabled field reports the touch as unhandled, even if the base class used it.
        return super.onTouchEvent(event) && isEnabled();
    }

    /**
     * hideClear wins over everything. Otherwise visible picks the clear button, and a hidden one
     * falls back to the hint on empty text or an enabled field, else to nothing.
     */
    protected void setClearDrawableVisible(boolean visible) {
        if (hideClear) {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
            return;
        }

        Drawable rightDrawable;
        if (visible) {
            rightDrawable = clearDrawable;
        } else if (TextUtils.isEmpty(getTextValue()) || enabled) {
            rightDrawable = hintDrawable;
        } else {
            rightDrawable = null;
        }
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    private OnRightHintDrawableClickListener rightHintListener = null;

    public interface OnRightHintDrawableClickListener {
        void onClick();
    }

    public void setOnRightHintDrawableClickListener(OnRightHintDrawableClickListener listener) {
        rightHintListener = listener;
    }

    /**
     * -1 removes the right drawable but leaves hintDrawable as it was; the local leftDrawable is
     * placed in the right slot.
     */
    public void setRightHintDrawable(int resourceID) {
        Drawable leftDrawable = null;

        if (resourceID != -1) {
            leftDrawable = getContext().getResources().getDrawable(resourceID);

            this.hintDrawable = leftDrawable;
        }

        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], leftDrawable, getCompoundDrawables()[3]);
    }

    public void setShowLeftDrawable(boolean showLeftDrawable) {
        this.showLeftDrawable = showLeftDrawable;
        updateLeftDrawable();
    }
}
