/*
 * Builds a general text-input widget around an ExTextInputLayout with a floating hint, plus a
 * clear button, a password eye toggle, an arrow and two containers for caller-supplied right-side
 * views. initViews reads the XML attributes and then setupListeners wires the clear, focus and
 * text events. Every edit resets the hint to its normal style, so an error hint from setErrorHint
 * lasts only until the next change. An OnEditTextListener receives all events through default
 * methods. The optional NumericKeyboard exists only after the view is attached to a window, so
 * calls such as setKeyboardClickListener and reshowKeyboard do nothing before that.
 */
package com.ixlavel.trust.base.view.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.view.keyboard.KeyClickListener;
import com.ixlavel.trust.base.view.keyboard.NumericKeyboard;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;

public class CommonInputView extends RelativeLayout {
    private RelativeLayout rootLayout;
    private ExTextInputLayout textInputLayout;
    private CleanableEditText editText;
    private View underlineView;
    private ImageView clearView;
    private ImageView eyeView;
    private ImageView arrowView;
    private LinearLayout rightPartLayout;
    private FrameLayout rightSpreadLayout;
    private OnEditTextListener editTextListener;
    private NumericKeyboard numericKeyboard;
    private KeyboardStateListener keyboardStateListener;
    /**
     * Defaults to true in the constructor; when false, setClearButtonEnabled ignores every
     * request.
     */
    private boolean clearButtonEnabled;
    private boolean passwordToggleEnabled;
    /**
     * Tracks the eye toggle. It is true only after passwordState 1 in XML or an odd number of eye
     * clicks.
     */
    private boolean passwordVisible;
    private boolean readOnly;
    private int keyboardType;
    private int keyboardMode = 0;
    private String hintText;
    /**
     * Without attributes this and changeUnderlineColor stay false, unlike their XML defaults of
     * true.
     */
    private boolean backgroundScrollEnabled;
    /**
     * These are color resource ids, not color ints, and they are passed to
     * ExTextInputLayout.setDefaultColor.
     */
    private final int errorColorRes = R.color.color_11;
    private final int normalColorRes = R.color.color_03;
    private boolean changeUnderlineColor;

    /**
     * Kept apart from the displayed text so getTextValue can return it while the field shows a
     * masked form.
     */
    private String unencryptedValue;

    public CommonInputView(Context context) {
        this(context, null);
    }

    public CommonInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearButtonEnabled = true;
        passwordToggleEnabled = false;
        passwordVisible = false;
        readOnly = false;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_common_input, this);
        rootLayout = findViewById(R.id.layout_parent);
        textInputLayout = findViewById(R.id.layout_text_input);
        editText = findViewById(R.id.view_edit_text);
        underlineView = findViewById(R.id.view_input_underline);
        rightPartLayout = findViewById(R.id.layout_input_right_part);
        clearView = findViewById(R.id.iv_clear_input_content);
        eyeView = findViewById(R.id.iv_hide_input_content);
        arrowView = findViewById(R.id.iv_right_arrow);
        rightSpreadLayout = findViewById(R.id.layout_common_input_right_spread);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonInputView);
            clearButtonEnabled = typedArray.getBoolean(R.styleable.CommonInputView_civ_clearButtonEnabled, true);
            passwordToggleEnabled = typedArray.getBoolean(R.styleable.CommonInputView_civ_passwordToggleEnabled, false);
            hintText = typedArray.getString(R.styleable.CommonInputView_civ_hintText);
            textInputLayout.setHint(hintText);
            // The 16dp default is converted to pixels first, so setTextSize uses COMPLEX_UNIT_PX.
            int textSize = typedArray.getDimensionPixelSize(R.styleable.CommonInputView_civ_inputTextSize, DimenUtil.dp2px(16.0F));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int maxLength = typedArray.getInt(R.styleable.CommonInputView_civ_inputMaxLength, 10000);
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);

            // 1 is integer, 2 is text password, and 3 is decimal; 0 (the default) or any other
            // value keeps the layout's input type.
            int inputType = typedArray.getInt(R.styleable.CommonInputView_civ_inputType, 0);
            if (inputType == 1) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == 2) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == 3) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            boolean enableSplit = typedArray.getBoolean(R.styleable.CommonInputView_civ_inputSplitEnabled, false);
            if (enableSplit) {
                int splitMode = typedArray.getResourceId(R.styleable.CommonInputView_civ_inputSplitMode, -1);
                if (splitMode != -1) {
                    int[] splitArr = getResources().getIntArray(splitMode);
                    editText.setSeparator(" ", splitArr);
                }
            }
            int passwordState = typedArray.getInt(R.styleable.CommonInputView_civ_passwordState, 0);
            // State 1 starts with the password visible and the open-eye icon. Any other state
            // keeps the transformation that the input type gives.
            if (passwordState == 1) {
                passwordVisible = true;
                eyeView.setImageResource(R.drawable.ic_input_view_eye_open);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            keyboardType = typedArray.getInt(R.styleable.CommonInputView_civ_inputKeyboardType, 0);
            backgroundScrollEnabled = typedArray.getBoolean(R.styleable.CommonInputView_civ_backgroundScrollEnabled, true);

            if (typedArray.getBoolean(R.styleable.CommonInputView_civ_underlineHide, false)) {
                underlineView.setVisibility(INVISIBLE);
            } else {
                underlineView.setVisibility(VISIBLE);
            }

            int backgroundColor = typedArray.getColor(R.styleable.CommonInputView_civ_backgroundColor, ContextCompat.getColor(context, R.color.color_white));
            rootLayout.setBackgroundColor(backgroundColor);

            int inputTextColor = typedArray.getColor(R.styleable.CommonInputView_civ_inputTextColor, ContextCompat.getColor(context, R.color.color_default_edit_text));
            editText.setTextColor(inputTextColor);

            int underlineColor = typedArray.getColor(R.styleable.CommonInputView_civ_underlineColor, ContextCompat.getColor(context, R.color.color_04));
            underlineView.setBackgroundColor(underlineColor);

            changeUnderlineColor = typedArray.getBoolean(R.styleable.CommonInputView_civ_changeUnderlineColor, true);
            // The 56dp default becomes the end margin of the text input layout.
            float rightSpace = typedArray.getDimension(R.styleable.CommonInputView_civ_rightSpace, DimenUtil.dp2px(56f));
            setRightSpace(rightSpace);
            typedArray.recycle();
        }
        setupListeners();
    }

    private void setupListeners() {
        clearView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                editText.setText("");
            }
        });
        // Runs after initViews so the eye view follows the passwordToggleEnabled value read from
        // XML.
        setPasswordToggleEnabled(passwordToggleEnabled);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean enabled = editText.getTextValue().length() > 0 && !readOnly && hasFocus;
                setClearButtonEnabled(enabled);
                if (hasFocus) {
                    editText.performClick();
                    // Focus recolors the underline only when changeUnderlineColor is true, so a
                    // color set through civ_underlineColor otherwise stays.
                    if (changeUnderlineColor) {
                        underlineView.setBackgroundColor(getResources().getColor(R.color.color_01));
                    }
                } else {
                    if (changeUnderlineColor) {
                        underlineView.setBackgroundColor(getResources().getColor(R.color.color_04));
                    }
                }
                if (editTextListener != null) {
                    editTextListener.onFocusChange(CommonInputView.this, hasFocus);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editTextListener != null) {
                    editTextListener.beforeTextChanged(CommonInputView.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enabled = s.length() > 0 && !readOnly && editText.hasFocus();
                setClearButtonEnabled(enabled);
                // Every edit restores hintText with the normal style, which undoes setErrorHint,
                // setHintStyle and setHintWithStyle.
                resetHintStyle();
                if (editTextListener != null) {
                    editTextListener.onTextChanged(CommonInputView.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextListener != null) {
                    editTextListener.afterTextChanged(CommonInputView.this, s);
                }
            }
        });
    }

    private void setClearButtonEnabled(boolean enabled) {
        if (!clearButtonEnabled) {
            return;
        }
        clearView.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Edits the existing layout params in place. The cast requires textInputLayout's parent to be
     * a RelativeLayout, or it throws ClassCastException.
     */
    private void setRightSpace(float rightSpace) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) textInputLayout.getLayoutParams();
        layoutParams.setMarginEnd((int) rightSpace);
    }

    public CleanableEditText getEditText() {
        return editText;
    }

    // A masked value ("*") is replaced by the unencrypted value when one is set
    public String getTextValue() {
        String textValue = editText.getTextValue();
        // For example, if the field shows "12****34" and unencryptedValue is set, that stored
        // value is returned. Once edits remove every "*", the typed text is returned instead.
        if (textValue.contains("*") && StringUtils.isNotEmpty(unencryptedValue)) {
            return unencryptedValue;
        }
        return textValue;
    }

    /**
     * Passing null hides the container but leaves its old child inside.
     */
    public void setRightSpreadView(View spreadView) {
        if (spreadView != null) {
            rightSpreadLayout.removeAllViews();
            rightSpreadLayout.addView(spreadView);
            rightSpreadLayout.setVisibility(VISIBLE);
        } else {
            rightSpreadLayout.setVisibility(GONE);
        }
    }

    public void dismissKeyboard() {
        if (numericKeyboard != null) {
            numericKeyboard.hide();
        }
    }

    /**
     * Reads the raw field text, so the unencryptedValue swap of getTextValue does not apply here.
     */
    public boolean isValueEmpty() {
        return StringUtils.isBlank(editText.getTextValue());
    }

    /**
     * Turning read-only off shows the clear button even for empty text; the next focus or text
     * change re-applies the usual rule.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        editText.setFocusable(!readOnly);
        if (readOnly) {
            clearView.setVisibility(GONE);
        } else {
            clearView.setVisibility(View.VISIBLE);
        }
        editText.setReadOnly(readOnly);
        editText.setTextColor(getResources().getColor(R.color.color_01));
    }

    public void setRightPartView(View rightPartView) {
        rightPartLayout.removeAllViews();
        rightPartLayout.addView(rightPartView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setResizeMode(true) is overridden at once by backgroundScrollEnabled. Types 1 to 3 map
        // to modes 1 to 3, and any other positive type keeps the previous keyboardMode.
        if (keyboardType > 0) {
            if (numericKeyboard == null) {
                numericKeyboard = new NumericKeyboard(getContext()).setResizeMode(true);
                numericKeyboard.setResizeMode(backgroundScrollEnabled);
            }
            if (keyboardType == 1) {
                keyboardMode = 1;
            } else if (keyboardType == 2) {
                keyboardMode = 2;
            } else if (keyboardType == 3) {
                keyboardMode = 3;
            }
            numericKeyboard.attachTo(keyboardMode, editText);
            // Notified on every attach with a keyboard type set, so the listener must be
            // registered before attachment to hear it.
            if (keyboardStateListener != null) {
                keyboardStateListener.onKeyboardShown();
            }
        }
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void resetHintStyle() {
        textInputLayout.setHint(hintText);
        textInputLayout.setHintTextAppearance(R.style.TextInputLayoutStyle_HintNormalStyle);
        textInputLayout.setDefaultColor(normalColorRes);
    }

    /**
     * Keeps the stored hintText and changes only the appearance and color resource.
     */
    public void setHintStyle(int hintTextAppearance, int colorResId) {
        textInputLayout.setHint(hintText);
        textInputLayout.setHintTextAppearance(hintTextAppearance);
        textInputLayout.setDefaultColor(colorResId);
    }


    public void setHintText(String hintText) {
        this.hintText = hintText;
        textInputLayout.setHint(hintText);
    }

    /**
     * Does nothing until onAttachedToWindow has created the keyboard, so call it after attachment.
     */
    public void setKeyboardClickListener(KeyClickListener listener) {
        if (numericKeyboard != null) {
            numericKeyboard.setOnKeyClickListener(listener);
        }
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.editTextListener = listener;
    }

    public void setOnKeyboardStateListener(KeyboardStateListener listener) {
        this.keyboardStateListener = listener;
    }

    /**
     * Each call with true installs a new click listener. Calling it with false hides the eye but
     * keeps the current transformation.
     */
    public void setPasswordToggleEnabled(boolean enabled) {
        passwordToggleEnabled = enabled;
        if (enabled) {
            eyeView.setVisibility(VISIBLE);
            eyeView.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The branch reads the state before the click; the flag flips only after the
                    // icon and transformation have been swapped.
                    if (passwordVisible) {
                        eyeView.setImageResource(R.drawable.ic_input_view_eye_closed);
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        eyeView.setImageResource(R.drawable.ic_input_view_eye_open);
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    editText.moveCursorToEnd();
                    passwordVisible = !passwordVisible;
                }
            });
        } else {
            eyeView.setVisibility(GONE);
        }
    }

    public void setRightArrow(int visibility) {
        arrowView.setVisibility(visibility);
    }

    /**
     * Non-empty text puts the cursor at its end; null or empty text clears the field.
     */
    public void setTextValue(String value) {
        if (StringUtils.isNotEmpty(value)) {
            editText.setText(value);
            editText.setSelection(value.length());
        } else {
            editText.setText("");
        }
    }

    public void setUnencryptedValue(String unencryptedValue) {
        this.unencryptedValue = unencryptedValue;
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface OnEditTextListener {
        default void beforeTextChanged(CommonInputView commonInputView, CharSequence s, int start, int count, int after) {
        }

        default void afterTextChanged(CommonInputView commonInputView, Editable s) {
        }

        default void onTextChanged(CommonInputView commonInputView, CharSequence s, int start, int before, int count) {
        }

        default void onFocusChange(CommonInputView commonInputView, boolean hasFocus) {
        }
    }

    public interface KeyboardStateListener {
        void onKeyboardShown();
    }

    /**
     * Hides and re-shows the keyboard in the current mode for the field; does nothing before the
     * first attach.
     */
    public void reshowKeyboard() {
        if (numericKeyboard != null) {
            numericKeyboard.hide();
            numericKeyboard.show(keyboardMode, getEditText());
        }
    }

    /**
     * The error text is not stored in hintText, so the next edit brings back the normal hint
     * through resetHintStyle.
     */
    public void setErrorHint(String errorHint) {
        textInputLayout.setHint(errorHint);
        textInputLayout.setHintTextAppearance(R.style.TextInputLayoutStyle_HintWrongStyle);
        textInputLayout.setDefaultColor(errorColorRes);
    }

    /**
     * The given hint is not stored either, so resetHintStyle on the next edit reverts to hintText.
     */
    public void setHintWithStyle(String hint, int hintTextAppearance, int colorResId) {
        textInputLayout.setHint(hint);
        textInputLayout.setHintTextAppearance(hintTextAppearance);
        textInputLayout.setDefaultColor(colorResId);
    }
}
