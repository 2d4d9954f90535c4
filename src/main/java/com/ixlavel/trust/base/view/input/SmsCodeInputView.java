/*
 * Shows a row of codeLength TextViews, one character in each, added to a container inflated from
 * view_sms_code_input, with an error hint line. fillFromString places characters one at a time
 * into the first empty box, deleteLast clears the last filled box, and getInputContent rebuilds
 * the code by joining all the boxes. Touching a box only reports onDigitTouched to the
 * InputCompleteListener, so the caller decides how characters are fed in. The focus drawable marks
 * filled boxes and the next box to fill, and the normal drawable marks the rest.
 */
package com.ixlavel.trust.base.view.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;

public class SmsCodeInputView extends RelativeLayout{

    /**
     * Set only from XML attributes, defaulting to 6. With no attributes it stays 0 and no boxes
     * are created.
     */
    private int codeLength;//数字位数
    private int textColor;//字体颜色
    private float textSize;//字体大小
    private Drawable dividerDrawable;
    private Drawable normalBackground;//未获得焦点时，输入框的背景
    private Drawable focusBackground;//获得焦点时，输入框的背景

    private LinearLayout digitContainer;//装载被分割开来的每一位数字
    private TextView[] digitViews;//保存每一个输入框，方便增减数据时使用
    private TextView wrongHintView;//错误提示

    private InputCompleteListener inputListener;//获取输入字符回调监听器

    /**
     * 短信验证码输入框监听器,外部监听用户的输入
     * onDigitTouched:触摸到输入框的某一位时的回调
     * onInputChanged:输入内容改变时的回调
     * onInputComplete:输入满位数时的回调
     */
    public interface InputCompleteListener {
        void onDigitTouched();
        void onInputChanged(String content);
        void onInputComplete();
    }

    public SmsCodeInputView(Context context) {
        super(context);
        initAttrs(context,null);
    }

    public SmsCodeInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public SmsCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Must run first, because setupDigitViews and the loop below use digitContainer.
        inflateLayout(context);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmsCodeInputView);
            codeLength = ta.getInt(R.styleable.SmsCodeInputView_sciv_digit, 6);
            textColor = ta.getColor(R.styleable.SmsCodeInputView_sciv_textColor, getResources().getColor(R.color.color_01));
            textSize = ta.getDimensionPixelSize(R.styleable.SmsCodeInputView_sciv_textSize, DimenUtil.dp2px(25.0F));
            focusBackground = ta.getDrawable(R.styleable.SmsCodeInputView_sciv_focusBackground);
            normalBackground = ta.getDrawable(R.styleable.SmsCodeInputView_sciv_normalBackground);
            ta.recycle();
        }

        // Falls back to built-in drawables when there are no attributes or the attribute was not
        // set.
        if (normalBackground == null) {
            normalBackground = getResources().getDrawable(R.drawable.background_sms_code_input_normal);
        }
        if (focusBackground == null) {
            focusBackground = getResources().getDrawable(R.drawable.background_sms_code_input_focus);
        }
        dividerDrawable = getResources().getDrawable(R.drawable.divider_sms_code_input);

        //将所有输入框添加进layout_sms_code_input_container这个LinearLayout容器中等待最后的显示
        setupDigitViews();
        for (TextView digitView : digitViews) {
            digitContainer.addView(digitView);
        }
    }

    //根据自定义属性对输入框进行外观定义
    private void setupDigitViews() {
        if (dividerDrawable != null) {
            // The divider gets bounds from its minimum size before the container uses it.
            dividerDrawable.setBounds(0, 0, dividerDrawable.getMinimumWidth(), dividerDrawable.getMinimumHeight());
            digitContainer.setDividerDrawable(dividerDrawable);
        }
        digitViews = new TextView[codeLength];
        for (int i = 0; i < digitViews.length; i++) {
            TextView digitView = new TextView(getContext());
            digitView.setLayoutParams(new RelativeLayout.LayoutParams(DimenUtil.dp2px(35.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
            digitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            digitView.setTextColor(textColor);
            int verticalPadding = DimenUtil.dp2px(6.0F);
            int horizontalPadding = DimenUtil.dp2px(10.0F);
            digitView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            digitView.setGravity(Gravity.CENTER);

            // Only the first box starts in the focus style, to mark where the first character
            // goes.
            if (i == 0) {
                digitView.setBackgroundDrawable(focusBackground);
            } else {
                digitView.setBackgroundDrawable(normalBackground);
            }
            digitView.setFocusable(true);

            digitViews[i] = digitView;

            digitView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_DOWN makes the callback fire once per touch. Other actions
                    // return false and reach the view's normal handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (inputListener != null) {
                            inputListener.onDigitTouched();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    //将布局文件里的内容全部使用到控件当中
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_sms_code_input, this, true);
        digitContainer = findViewById(R.id.layout_sms_code_input_container);
        wrongHintView = findViewById(R.id.tv_sms_code_input_wrong_hint);
    }

    //设置某个输入框中显示的字符,即给digitView赋值
    private void setText(String input) {
        // Finds the first box whose trimmed text is empty, fills it, and styles it and the next
        // box as focused. With "1","2" entered, input "3" fills box 2 and highlights box 3; when
        // all boxes are full, nothing changes.
        for (int i = 0; i < digitViews.length; i++) {
            final TextView digitView = digitViews[i];
            String content =digitView.getText().toString().trim();
            if (!content.equals("")) {
                continue;
            }
            digitView.setText(input);
            digitView.setBackgroundDrawable(focusBackground);
            if (i < codeLength - 1) {
                digitViews[i + 1].setBackgroundDrawable(focusBackground);
            }
            break;
        }
    }

    /**
     * 自动填充
     * @param inputStr 输入的字符串,不进行大小限制
     */
    public void fillFromString(String inputStr) {
        // Returns with no callback when the input is empty or every box is already filled.
        if(TextUtils.isEmpty(inputStr) || getInputContent().length() >= codeLength) {
            return;
        }
        String[] strs = inputStr.split("");
        for(int i = 0; i < strs.length; i++) {
            // The loop stops at the completion check, so extra characters are dropped. With boxes
            // holding "12" and input "345678", the boxes become "123456", onInputComplete fires,
            // and then onInputChanged("123456").
            if(i > codeLength){
                break;
            }
            setText(strs[i]);
            if (getInputContent().length() == codeLength && inputListener != null) {
                inputListener.onInputComplete();
                break;
            }
        }
        // Sent after every fill, including one that completed the code.
        if (inputListener != null) {
            inputListener.onInputChanged(getInputContent());
        }
    }

    /**
     * 清除所有输入。清除输入框里的全部内容，所有输入框的背景还原成未选中的背景，
     * 第一个输入框的背景设置成选中时的背景
     */
    public void clearAll() {
        // Sends no callback, unlike deleteLast and fillFromString.
        for (int i = 0; i < digitViews.length; i++) {
            final TextView digitView = digitViews[i];
            if (i == 0) {
                digitView.setBackgroundDrawable(focusBackground);
            } else {
                digitView.setBackgroundDrawable(normalBackground);
            }
            digitView.setText("");
        }
    }

    /**
     * 执行输入框的删除操作，清除最后一个有内容的输入框
     */
    public void deleteLast() {
        // Scans from the end for the last non-empty box. With "123" in six boxes, box 2 is cleared
        // and styled as focused, and box 3 goes back to normal.
        for (int i = digitViews.length - 1; i >= 0; i--) {
            final TextView digitView = digitViews[i];
            String content = digitView.getText().toString().trim();
            if (content.equals("")) {
                continue;
            }
            digitView.setText("");
            digitView.setBackgroundDrawable(focusBackground);
            if (i < codeLength - 1) {
                digitViews[i + 1].setBackgroundDrawable(normalBackground);
            }
            break;
        }

        // Fires even when every box was already empty, with "".
        if (inputListener != null) {
            // Reports the remaining content.
            inputListener.onInputChanged(getInputContent());
        }
    }

    public int getCodeDigit(){
        return codeLength;
    }

    /**
     * 获取输入的验证码字符
     * @return 输入的字符串内容
     */
    public String getInputContent() {
        // Empty boxes add nothing, so the length equals the number of filled boxes, and the
        // full-code checks rely on that.
        StringBuffer sbBuffer = new StringBuffer();
        for (TextView digitView : digitViews) {
            String content = digitView.getText().toString().trim();
            sbBuffer.append(content);
        }
        return sbBuffer.toString();
    }

    /**
     * 展示按键错误提示
     * @param msg 输入正确时，输入msg为“”或者null；输入不匹配的数据时，输入msg为相应的错误内容
     */
    public void showWrongHint(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            wrongHintView.setVisibility(VISIBLE);
            wrongHintView.setText(msg);
        } else {
            // INVISIBLE keeps the hint's space in the layout, so the boxes do not shift when the
            // hint appears.
            wrongHintView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 布局加载完成后，添加一次性的布局监听，
     * 使错误提示的左边距与第一个输入框的位置对齐
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The boxes exist already because the constructor built them. The listener runs on the
        // first layout, uses the first box's x position in the window as the hint's left padding,
        // and then removes itself.
        digitViews[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                digitViews[0].getLocationInWindow(location);//获取在当前窗口内的绝对坐标,即第一个输入框的位置
                wrongHintView.setPadding(location[0], 0, 0, 0);//调整错误提示语距离最左边的间距，使其与第一个输入框的位置保持一致
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // earlier name.
                if (Build.VERSION.SDK_INT < 16) {
                    digitViews[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    digitViews[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        inputListener = inputCompleteListener;
    }
}
