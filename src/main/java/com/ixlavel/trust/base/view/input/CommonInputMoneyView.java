/*
 * Builds a money-entry widget: it inflates a layout with a title, subtitle, amount field,
 * underline, clear button, right action text and bottom hint, reads the XML attributes in
 * initViews, then wires listeners in setupListeners. Each edit passes through DecimalTextWatcher
 * first. When the prompt is enabled, the amount is then shown grouped into 元/万/亿 by
 * formatAmountWithUnits, and the event is forwarded to an optional OnMoneyEditTextListener. Focus
 * changes, text changes and setReadOnly all decide whether the clear button shows, and
 * clearAllowed can veto it. A NumericKeyboard is created and attached to the field when the view
 * is attached to a window, but only if keyboardType > 0.
 */
package com.ixlavel.trust.base.view.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.view.keyboard.NumericKeyboard;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.StringUtils;

public class CommonInputMoneyView extends RelativeLayout {
    private TextView titleView;
    private TextView subTitleView;
    private TextView inputPromptView;
    private ImageView leftImageView;
    private CleanableEditText editText;
    private View underlineView;
    private TextView rightView;
    private TextView bottomHintView;
    private OnMoneyEditTextListener editTextListener;
    private ImageView clearView;

    /**
     * Stays false when the view is built without attributes, so in that case the prompt text is
     * never updated.
     */
    private boolean promptEnabled;
    private boolean clearAllowed;
    private String hintText;

    /**
     * Read from XML (default 0). onAttachedToWindow maps it to keyboardMode, and 0 means no custom
     * keyboard.
     */
    private int keyboardType;
    private int keyboardMode = 0;
    private NumericKeyboard numericKeyboard;

    /**
     * Checked by both clear-button rules in setupListeners, so a read-only field never shows the
     * clear button on focus or typing.
     */
    private boolean readOnly = false;

    public CommonInputMoneyView(Context context) {
        this(context, null);
    }

    public CommonInputMoneyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonInputMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearAllowed = true;
        initViews(context, attrs);
    }

    /**
     * Turns the integer part into uppercase financial numerals, working in groups of four digits
     * (圆, 万, 亿) and peeling one decimal digit per step with % 10 and / 10. Any fraction is floored
     * away, and values at or below zero give 零圆整. Trace for "10005": the 圆 group yields 伍 then 零,
     * giving 零伍圆; the 万 group yields 壹; with 整 appended this is 壹万零伍圆整. Double.parseDouble throws
     * NumberFormatException on text that is not a number.
     */
    private String toChineseAmount(String keepTwoDecimalPlacesValue) {
        if (StringUtils.isEmpty(keepTwoDecimalPlacesValue)) {
            return "";
        }
        double doubleValue = Math.floor(Double.parseDouble(keepTwoDecimalPlacesValue));
        if (doubleValue <= 0) {
            return "零圆整";
        }
        String[] digitArr = new String[]{"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        String[][] unitArr = new String[][]{{"圆", "万", "亿"}, {"", "拾", "佰", "仟"}};
        StringBuilder returnStrBuilder = new StringBuilder();
        for (int currencyUnitIndex = 0; currencyUnitIndex < unitArr[0].length; currencyUnitIndex++) {
            // Between groups, a zero in the lowest digit of the next-higher part gets a single
            // leading 零, unless one is already at the front.
            if ((int) Math.floor(doubleValue % 10) == 0 && currencyUnitIndex > 0
                    && !returnStrBuilder.toString().startsWith(digitArr[0])) {
                returnStrBuilder.insert(0, digitArr[0]);
            }
            StringBuilder groupStrBuilder = new StringBuilder();
            for (int i = 0; i < unitArr[1].length; i++) {
                int underUnit = (int) Math.floor(doubleValue % 10);
                if (underUnit > 0) {
                    groupStrBuilder.insert(0, digitArr[underUnit] + unitArr[1][i]);
                } else if (i > 0 && !groupStrBuilder.toString().startsWith(digitArr[0])) {
                    groupStrBuilder.insert(0, digitArr[0]);
                }
                // Dividing a double leaves a fraction behind (10005 becomes 1000.5). That is
                // harmless here because every digit is read through Math.floor of % 10.
                doubleValue = doubleValue / 10;
                if (doubleValue < 1) {
                    break;
                }
            }
            returnStrBuilder.insert(0, groupStrBuilder.append(unitArr[0][currencyUnitIndex]));
            if (doubleValue < 1) {
                break;
            }
        }
        returnStrBuilder.append("整");

        // Removes a 零 that ends up right before a unit. For "10000" the builder holds 壹万零圆整, which
        // becomes 壹万圆整.
        return returnStrBuilder.toString()
                .replace("零亿", "亿")
                .replace("零万", "万")
                .replace("零圆", "圆");
    }

    /**
     * Feeds the prompt line. It floors the amount, then takes % 10000 per group and divides by
     * 10000, skipping any group that is zero. "123456789" gives 6789元, then 2345万, then 1亿, joined
     * as 1亿2345万6789元. "10000" gives 1万, and "12.5" gives 12元. Input at or below zero, such as
     * "0.5", gives 0元.
     */
    private String formatAmountWithUnits(String keepTwoDecimalPlacesValue) {
        if (StringUtils.isEmpty(keepTwoDecimalPlacesValue)) {
            return "";
        }
        double doubleValue = Math.floor(Double.parseDouble(keepTwoDecimalPlacesValue));
        if (doubleValue <= 0) {
            return "0元";
        }
        StringBuilder returnStringBuilder = new StringBuilder();
        String[] yuanUnits = new String[]{"元", "万", "亿"};
        for (String yuanUnit : yuanUnits) {
            int underUnit = (int) Math.floor(doubleValue % 10000);
            if (underUnit > 0) {
                returnStringBuilder.insert(0, underUnit + yuanUnit);
            }
            doubleValue = doubleValue / 10000;
            if (doubleValue < 1) {
                break;
            }
        }
        return returnStringBuilder.toString();
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_common_input_money, this);
        titleView = findViewById(R.id.tv_common_input_money_title);
        subTitleView = findViewById(R.id.tv_common_input_money_sub_title);
        inputPromptView = findViewById(R.id.tv_common_input_money_input_prompt);
        leftImageView = findViewById(R.id.iv_common_input_money_left_view);
        editText = findViewById(R.id.edt_common_input_money);
        editText.setTextColor(UICompatUtils.getColor(context, R.color.color_01));
        underlineView = findViewById(R.id.view_common_input_money_underline);
        rightView = findViewById(R.id.tv_common_input_money_right_view);
        bottomHintView = findViewById(R.id.tv_common_input_money_bottom_hint);
        clearView = findViewById(R.id.iv_common_input_money_clear);

        // With null attrs every XML default below is skipped and the field keeps the input type,
        // filters and hint from the layout.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonInputMoneyView);
            clearAllowed = typedArray.getBoolean(R.styleable.CommonInputMoneyView_cimv_clearButtonEnabled, true);
            hintText = typedArray.getString(R.styleable.CommonInputMoneyView_cimv_hintText);
            setHintText(hintText);
            setTopTitle(typedArray.getString(R.styleable.CommonInputMoneyView_cimv_title));
            promptEnabled = typedArray.getBoolean(R.styleable.CommonInputMoneyView_cimv_inputPrompt, true);
            if (promptEnabled) {
                inputPromptView.setVisibility(VISIBLE);
            } else {
                inputPromptView.setVisibility(GONE);
            }
            // The default 9-character limit keeps the integer part below 10^9, which the three
            // 元/万/亿 groups of formatAmountWithUnits cover.
            int inputMaxLength = typedArray.getInt(R.styleable.CommonInputMoneyView_cimv_inputMaxLength, 9);
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)};
            editText.setFilters(filters);
            // Only 1 (integer) and 3 (decimal, the default) change the input type; any other value
            // leaves the layout's type in place.
            int inputType = typedArray.getInt(R.styleable.CommonInputMoneyView_cimv_inputType, 3);
            if (inputType == 1) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == 3) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            boolean enableSplit = typedArray.getBoolean(R.styleable.CommonInputMoneyView_cimv_inputEnableSplit, false);
            if (enableSplit) {
                // The split mode is an int-array resource, and its values are passed with a space
                // separator to CleanableEditText.setSeparator.
                int splitMode = typedArray.getResourceId(R.styleable.CommonInputMoneyView_cimv_inputSplitMode, -1);
                if (splitMode != -1) {
                    int[] splitArr = getResources().getIntArray(splitMode);
                    editText.setSeparator(" ", splitArr);
                }
            }
            boolean showTitle = typedArray.getBoolean(R.styleable.CommonInputMoneyView_cimv_showTitle, true);
            if (showTitle) {
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }
            keyboardType = typedArray.getInt(R.styleable.CommonInputMoneyView_cimv_inputKeyboardType, 0);
            // Recycled only after the last attribute read, since the TypedArray must not be used
            // once returned.
            typedArray.recycle();
        }
        setupListeners();
    }

    /**
     * Shows the view with the text, or hides it when the text is empty. The sentinel -1 keeps the
     * current color, which means opaque white (also the int -1) cannot be applied through this
     * path.
     */
    private void setOptionalText(TextView textView, String text, int hintTextColor) {
        if (StringUtils.isNotEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
            if (hintTextColor != -1) {
                textView.setTextColor(hintTextColor);
            }
        } else {
            textView.setVisibility(GONE);
        }
    }

    private void setupListeners() {
        // Clearing the text fires the text watcher, whose onTextChanged then hides this button
        // again because the length is 0.
        clearView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only when the field has text, is editable and is focused.
                boolean enabled = editText.getTextValue().length() > 0 && !readOnly && hasFocus;
                setClearButtonEnabled(enabled);
                if (hasFocus) {
                    editText.performClick();
                    underlineView.setBackgroundColor(getResources().getColor(R.color.color_01));
                    // The hint is emptied on focus and is not put back on blur; only a later
                    // setHintText call restores it.
                    editText.setHint("");
                } else {
                    underlineView.setBackgroundColor(getResources().getColor(R.color.color_04));
                }
                if (editTextListener != null) {
                    editTextListener.onFocusChange(CommonInputMoneyView.this, hasFocus);
                }
            }
        });
        editText.addTextChangedListener(new DecimalTextWatcher(editText) {
            @Override
            public void afterTextChanged(Editable s) {
                // Calls super first so DecimalTextWatcher handles the edit before the prompt and
                // the listener read s.
                super.afterTextChanged(s);
                if (promptEnabled) {
                    String promptValue = formatAmountWithUnits(s.toString());
                    if (StringUtils.isNotEmpty(promptValue)) {
                        // Prefixes the grouped amount with a bar, for example "|  1万" for 10000;
                        // empty input clears the prompt.
                        inputPromptView.setText(String.format("|  %s", promptValue));
                    } else {
                        inputPromptView.setText("");
                    }
                }
                if (editTextListener != null) {
                    editTextListener.afterTextChanged(CommonInputMoneyView.this, s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Uses editText.hasFocus() because text can change without focus, for example
                // through setTextValue; in that case the button stays hidden.
                boolean enabled = s.length() > 0 && !readOnly && editText.hasFocus();
                setClearButtonEnabled(enabled);
                if (editTextListener != null) {
                    editTextListener.onTextChanged(CommonInputMoneyView.this, s, start, before, count);
                }
            }
        });
    }

    /**
     * When the XML attribute disabled clearing, every show or hide request is ignored, so the
     * button keeps whatever visibility the layout gave it.
     */
    private void setClearButtonEnabled(boolean enabled) {
        if (!clearAllowed) {
            return;
        }
        clearView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public CleanableEditText getEditText() {
        return editText;
    }

    public String getTextValue() {
        return editText.getTextValue();
    }

    public void setDecimalInput(boolean decimalInput) {
        if (!decimalInput) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyboard is created once and reused on later attaches. Type 1 or 2 selects the mode,
        // and any other positive type keeps the previous keyboardMode (initially 0).
        if (keyboardType > 0) {
            if (numericKeyboard == null) {
                numericKeyboard = new NumericKeyboard(getContext()).setResizeMode(true);
            }
            if (keyboardType == 1) {
                keyboardMode = 1;
            } else if (keyboardType == 2) {
                keyboardMode = 2;
            }
            numericKeyboard.attachTo(keyboardMode, editText);
        }
    }

    /**
     * Turning read-only off shows the clear button even when the field is empty; the next focus or
     * text change re-applies the usual rule.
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

    public void setTopTitle(String topTitle) {
        setOptionalText(titleView, topTitle, -1);
    }

    /**
     * Clicking the text fills the field with value, or "0.00" when value is empty, and moves the
     * cursor to the end. The label is hidden outright when value converts to zero.
     */
    public void setRightActionText(String text, String value) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
        rightView.setClickable(true);
        rightView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getEditText().setText(StringUtils.isEmpty(value) ? "0.00" : value);
                getEditText().moveCursorToEnd();
            }
        });
        if (StringUtils.toDouble(value) == 0) {
            rightView.setVisibility(GONE);
        }
    }

    /**
     * Unlike setOptionalText, the color is applied every time, with no -1 sentinel.
     */
    public void setSubTitle(String subTitle, int hintTextColor) {
        if (StringUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setTextColor(hintTextColor);
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * An empty or null hint updates the stored hintText but leaves the field's current hint
     * unchanged. AbsoluteSizeSpan with dip=true gives the size in dp.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        if (StringUtils.isNotEmpty(hintText)) {
            SpannableString spannableHint = new SpannableString(hintText);
            // Smaller hint text size when the scale setting is on
            int hintSize = ServiceLocator.get(ScaleController.class).isEnabled() ? 14 : 16;
            spannableHint.setSpan(new AbsoluteSizeSpan(hintSize, true), 0, spannableHint.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(spannableHint);
        }
    }

    public void setOnEditTextListener(OnMoneyEditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    /**
     * All three callbacks are abstract, so every implementer must provide each one; each call
     * receives this view so one listener can serve several fields.
     */
    public interface OnMoneyEditTextListener {
        void afterTextChanged(CommonInputMoneyView commonInputMoneyView, Editable s);

        void onTextChanged(CommonInputMoneyView commonInputMoneyView, CharSequence s, int start, int before, int count);

        void onFocusChange(CommonInputMoneyView commonInputMoneyView, boolean hasFocus);
    }

    /**
     * Reuses the hint from the attribute or from setHintText as the bottom hint, in the normal
     * color.
     */
    public void showHintText() {
        setBottomHintNormal(hintText);
    }

    public void setLeftViewVisible(int visibility) {
        leftImageView.setVisibility(visibility);
    }

    public void setRightViewVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setTextValue(String value) {
        editText.setText(value);
    }

    public void setBottomHint(String hint, int textColor) {
        setOptionalText(bottomHintView, hint, textColor);
    }

    public void setBottomHintVisible(boolean visible) {
        bottomHintView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomHintNormal(String hint) {
        setOptionalText(bottomHintView, hint, getResources().getColor(R.color.color_03));
    }

    public void setBottomHintWarning(String hint) {
        setOptionalText(bottomHintView, hint, getResources().getColor(R.color.color_11));
    }

    /**
     * rightTxtSize is applied as raw pixels, not sp.
     */
    public void setRightTextStyled(String rightText, float rightTxtSize, @ColorInt int color, boolean isBold, DebounceClickListener listener) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(rightText);
        rightView.setTextColor(color);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTxtSize);
        rightView.getPaint().setFakeBoldText(isBold);
        rightView.setOnClickListener(listener);
    }


    /**
     * Only the text and the listener change here; the color and size set by setRightTextStyled are
     * kept.
     */
    public void setRightTextWithClick(String text, DebounceClickListener debouncedListener) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(text);
        rightView.setOnClickListener(debouncedListener);
    }
}
