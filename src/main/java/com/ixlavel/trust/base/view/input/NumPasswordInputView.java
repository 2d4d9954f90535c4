/*
 * Draws a row of passwordLength bordered cells with one filled dot for each entered character, fed
 * by a NumericKeyboard. setKeyboard routes the keyboard's key and delete callbacks to appendCode
 * and deleteLastDigit, and makes a click on the view show the keyboard. The entered text lives in
 * code; each change to it calls invalidate so onDraw repaints, then notifies the
 * PasswordInputListener if one is set. code is also saved to and restored from the instance-state
 * Bundle, which is why the methods allow it to be null.
 */
package com.ixlavel.trust.base.view.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.view.keyboard.KeyClickListener;
import com.ixlavel.trust.base.view.keyboard.NumericKeyboard;

/**
 * 数字密码输入控件，配合自定义的数字键盘使用
 */
public class NumPasswordInputView extends View {

    //背景色
    private int backgroundColor;
    //未输入时边框的颜色
    private int normalBorderColor;
    //获得焦点时边框的颜色
    private int focusBorderColor;
    //边框的大小
    private int borderSize;
    //圆角弧度大小
    private int borderRadius;
    //密码圆点颜色
    private int passwordTextColor;
    //密码圆点大小
    private int passwordTextSize;
    //密码位数
    private int passwordLength;

    /**
     * The paints are built in initAttrs; onDraw draws nothing while any of them is null.
     */
    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint dotPaint;
    //圆角边框，即圆角外部的背景颜色
    private RectF borderRect;

    private Path borderPath;
    /**
     * Holds four x/y radius pairs for top-left, top-right, bottom-right and bottom-left, so only
     * the left corners of the first cell are rounded.
     */
    private float[] cornerRadii;
    /**
     * These rects are built on the first onDraw and then cached, so they keep that first draw's
     * size even if the view is resized later.
     */
    private RectF firstCellRect;
    private RectF topRightRect;
    private RectF bottomRightRect;

    /**
     * Stays null until setKeyboard is called. openKeyboardListener reads it, but that listener is
     * only installed together with a non-null keyboard.
     */
    private NumericKeyboard keyboard;
    //输入框被点击时，弹出密码键盘
    private OnClickListener openKeyboardListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            keyboard.show(1);
        }
    };

    //密码输入控件，获取输入字符回调监听器
    public interface PasswordInputListener {
        //密码输入完成回调方法
        void onPasswordComplete(String content);
        //密码输入内容改变时的回调方法
        void onPasswordChanged(String content);
    }

    //自定义密码键盘点击回调监听器
    private KeyClickListener keyboardListener = new KeyClickListener() {

        @Override
        public void onDelete() {
            NumPasswordInputView.this.deleteLastDigit();
        }

        @Override
        public void onKey(String key) {
            NumPasswordInputView.this.appendCode(key);
        }
    };
    //密码输入框里的内容
    private String code = "";
    //自定义输入框，获取输入字符回调监听器
    private PasswordInputListener listener;

    public NumPasswordInputView(Context context) {
        this(context,null);
    }

    public NumPasswordInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public NumPasswordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes every color and size, and passwordLength, take the built-in defaults.
        initAttrs(context,attrs);
    }

    /**
     * The attribute defaults are plain pixel counts (5, 1, 10). They match the literal values in
     * the else branch, so both paths give the same look.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumPasswordInputView);
            normalBorderColor = ta.getColor(R.styleable.NumPasswordInputView_npiv_normalBorderColor, Color.parseColor("#e0e0e0"));
            focusBorderColor = ta.getColor(R.styleable.NumPasswordInputView_npiv_focusBorderColor, Color.parseColor("#666666"));
            borderRadius = ta.getDimensionPixelOffset(R.styleable.NumPasswordInputView_npiv_borderRadius, 5);
            borderSize = ta.getDimensionPixelOffset(R.styleable.NumPasswordInputView_npiv_borderSize, 1);
            passwordTextColor = ta.getColor(R.styleable.NumPasswordInputView_npiv_passwordTextColor, Color.parseColor("#212121"));
            passwordTextSize = ta.getDimensionPixelOffset(R.styleable.NumPasswordInputView_npiv_passwordTextSize, 10);
            backgroundColor = ta.getColor(R.styleable.NumPasswordInputView_npiv_backgroundColor, Color.WHITE);
            passwordLength = ta.getInteger(R.styleable.NumPasswordInputView_npiv_passwordLength, 6);
            ta.recycle();
        } else {
            normalBorderColor = Color.parseColor("#e0e0e0");
            focusBorderColor = Color.parseColor("#666666");
            borderRadius = 5;
            borderSize = 1;
            passwordTextColor = Color.parseColor("#212121");
            passwordTextSize = 10;
            backgroundColor = Color.WHITE;
            passwordLength = 6;
        }
        //初始化画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(normalBorderColor);
        borderPaint.setStrokeWidth(borderSize);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(passwordTextColor);

        // One path is reset and reused for each cell instead of allocating a path per draw.
        borderPath = new Path();

        cornerRadii = new float[] {
                borderRadius, borderRadius,//左上角
                0, 0,//右上角
                0, 0, //右下角
                borderRadius, borderRadius }; //左下角
    }

    /**
     * 输入密码相应的1~6位数字
     * @param number 数字
     */
    public void appendCode(String number) {
        if (code != null) {
            // Input stops at passwordLength characters. Completion is reported only
            // when the length equals passwordLength, and before the change callback.
            if (code.length() < passwordLength) {
                // With passwordLength 6 and code "12345", appending "6" gives "123456" and fires
                // onPasswordComplete and then onPasswordChanged. A seventh key is ignored with no
                // callback.
                code = code + number;
                invalidate();
                if(listener != null) {
                    if (code.length() == passwordLength) {
                        listener.onPasswordComplete(code);
                    }
                    listener.onPasswordChanged(code);
                }
            }
        } else {
            // A null code restarts from the given key.
            code = number;
            invalidate();
            if(listener != null) {
                if (code.length() == passwordLength) {
                    listener.onPasswordComplete(code);
                }
                listener.onPasswordChanged(code);
            }
        }
    }

    /**
     * 关联自定义的密码键盘
     *
     * @param keyboard 密码键盘
     */
    public void attachKeyboard(NumericKeyboard keyboard) {
        // Wires the keyboard without opening it; setKeyboard(keyboard, true) opens it at once.
        setKeyboard(keyboard,false);
    }

    public void setKeyboard(NumericKeyboard keyboard, boolean show) {
        this.keyboard = keyboard;

        if (keyboard != null) {
            //设置密码键盘按键与密码输入框之间的关联事件
            keyboard.setOnKeyClickListener(keyboardListener);
            // 设置本控件的点击监听器，点击时弹出密码键盘
            this.setOnClickListener(openKeyboardListener);
            if (show) {
                this.keyboard.show(1);
            }
        } else {
            // Clearing the click listener keeps a tap from reaching openKeyboardListener, which
            // would dereference the null keyboard.
            this.setOnClickListener(null);
        }
    }

    //清除密码输入框里输入的内容
    public void clearCode() {
        // onPasswordChanged fires even when code was already empty.
        code = "";
        invalidate();
        if (listener != null) {
            listener.onPasswordChanged(code);
        }
    }

    public void deleteLastDigit() {
        // Null or empty code is left alone and no callback is sent.
        if (code != null) {
            int countDigit = code.length();
            if (code.length() > 0) {
                code = code.substring(0, countDigit - 1);
                invalidate();
                if (listener != null) {
                    listener.onPasswordChanged(code);
                }
            }
        }
    }

    public String getCode() {
        return code;
    }

    public int getPasswordLength(){
        return passwordLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (backgroundPaint != null && borderPaint != null && dotPaint != null) {
            //因为控件本身没有设置需要拓展的外边距，所以这些0.5的位移量是为了保证画笔的borderSize宽度，居中于该控件，
            // 即上下左右的半个borderSize宽度都在控件内的offset之中
            if (borderRect == null) {
                // borderSize / 2 is integer division, so with the default borderSize of 1 the
                // inset is 0 and half the stroke falls outside the view.
                borderRect = new RectF(borderSize / 2, borderSize / 2, this.getWidth() - borderSize / 2, this.getHeight() - borderSize / 2);
            }
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, backgroundPaint);

            // Truncated to whole pixels, for example 605 / 6 gives 100. The last cell is anchored
            // to the right edge instead, so any remainder sits just before it.
            int digitWidth = (int) (this.getWidth() * 1.0f / passwordLength);

            if (firstCellRect == null) {
                firstCellRect = new RectF(borderSize / 2, borderSize / 2, digitWidth - borderSize / 2, this.getHeight() - borderSize / 2);
            }
            if (topRightRect == null) {
                // This rect is a 2*borderRadius square in the top-right corner and bounds the arc
                // for that rounded corner; bottomRightRect does the same at the bottom.
                topRightRect = new RectF(this.getWidth() - borderRadius * 2 - borderSize / 2, borderSize / 2, this.getWidth() - borderSize / 2, borderRadius * 2 - borderSize / 2);
            }
            if (bottomRightRect == null) {
                bottomRightRect = new RectF(this.getWidth() - borderRadius * 2 - borderSize / 2, this.getHeight() - borderSize / 2 - borderRadius * 2, this.getWidth() - borderSize / 2, this.getHeight() - borderSize / 2);
            }

            int focusCode = 0;
            if (code != null) {
                focusCode = code.length();
            }
            for (int i = 0; i < passwordLength; i++) {
                // Cells up to and including index code.length() get the focus color. With 2 digits
                // entered, cells 0, 1 and 2 are highlighted, which marks the next cell to fill;
                // when all are filled, every cell is highlighted.
                if (i <= focusCode) {
                    borderPaint.setColor(focusBorderColor);
                } else {
                    borderPaint.setColor(normalBorderColor);
                }

                borderPath.reset();
                if (i == 0) {
                    // The first cell is a whole rounded rect with rounded left corners, so it also
                    // draws the left divider of the second cell.
                    borderPath.addRoundRect(firstCellRect, cornerRadii, Path.Direction.CW);
                    canvas.drawPath(borderPath, borderPaint);
                } else if (i == passwordLength - 1) {
                    // The last cell is traced along its top, the top-right arc, the right side,
                    // the bottom-right arc and the bottom. Its left side is left to the vertical
                    // line drawn by the cell before it.
                    borderPath.setLastPoint(this.getWidth() - digitWidth - borderSize / 2, borderSize / 2);
                    borderPath.lineTo(this.getWidth() - borderSize / 2 - borderRadius, borderSize / 2);
                    borderPath.addArc(topRightRect, 270, 90);
                    borderPath.lineTo(this.getWidth() - borderSize / 2, this.getHeight() - borderSize / 2 - borderRadius);
                    borderPath.addArc(bottomRightRect, 0, 90);
                    borderPath.lineTo(this.getWidth() - digitWidth - borderSize / 2, this.getHeight() - borderSize / 2);
                    canvas.drawPath(borderPath, borderPaint);
                } else {
                    // Middle cells draw their right divider plus the top and bottom edges; the
                    // left edge comes from the previous cell.
                    canvas.drawLine((i + 1) * digitWidth, 0, (i + 1) * digitWidth, this.getHeight(), borderPaint);
                    canvas.drawLine(i * digitWidth - borderSize / 2, borderSize / 2, (i + 1) * digitWidth - borderSize / 2, borderSize / 2, borderPaint);
                    canvas.drawLine(i * digitWidth - borderSize / 2, this.getHeight() - borderSize / 2, (i + 1) * digitWidth - borderSize / 2, this.getHeight() - borderSize / 2, borderPaint);
                }
            }

            //开始画password text
            if (code != null) {
                int count = code.length();
                for (int i = 0; i < count; i++) {
                    // Each dot is centered in its cell with radius passwordTextSize / 2, for
                    // example 10 gives 5 px.
                    canvas.drawCircle(i * digitWidth + digitWidth / 2, this.getHeight() / 2, passwordTextSize / 2, dotPaint);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // getString returns null when the key is absent, and the other methods check for a
            // null code.
            code = bundle.getString("password");
            //获取显式状态
            state = bundle.getParcelable("instanceState");
        }
        //将显式状态回调给父类
        super.onRestoreInstanceState(state);
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle  bundle = new Bundle();
        // put显式状态到Bundle中
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putString("password", code);
        return bundle;
    }

    public void setCode(String code) {
        // Any value is accepted, including null or text longer than passwordLength. Only
        // onPasswordChanged fires, never onPasswordComplete.
        this.code = code;
        invalidate();
        if (listener != null) {
            listener.onPasswordChanged(this.code);
        }
    }

    /**
     * 设置密码输入监听器
     * @param listener 监听器
     */
    public void setOnPasswordInputListener(PasswordInputListener listener) {
        this.listener = listener;
    }
}
