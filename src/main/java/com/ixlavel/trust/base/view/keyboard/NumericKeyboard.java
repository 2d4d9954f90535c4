/*
 * Provides an in-app numeric keypad that adds itself to the bottom of its Activity's content frame
 * and types into EditTexts in place of the system input method. attachTo turns off the system
 * keyboard on each field and wires click, focus and back-key handlers that call showKeyboard or
 * hide. showKeyboard hides the system keyboard and any current keypad, records the target field
 * and key type, then plays the show animation. When that animation ends, adjustLayoutAfterShow
 * makes room by scrolling the content's first child or by shrinking a panel view, and hide undoes
 * this through restoreLayout. One shared click handler edits the target's Editable at the cursor
 * and forwards each press to the optional KeyClickListener.
 */
package com.ixlavel.trust.base.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.syvilor.common.util.StringUtils;

import java.lang.reflect.Method;

/**
 * 数字键盘
 */
public class NumericKeyboard extends LinearLayout {
    /**
     * Key types for the special key bound from layout key 10; setKeyboardType maps each one to
     * that key's text, and any other value gets the same empty text as TYPE_BLANK.
     */
    public static final int TYPE_BLANK = 1;// 空白
    public static final int TYPE_DOT = 2;// .
    public static final int TYPE_X = 3;// X

    // 显示时的动画
    private Animation showAnimation;
    // 隐藏时的动画
    private Animation hideAnimation;

    // 数字键盘针对的Activity
    private Activity activity;

    // Activity中的内容布局
    private FrameLayout contentLayout;

    // 内容布局中用于过渡的布局（内容根布局的第三个子View）
    private View panelView;

    // 数字键
    private TextView[] numberKeys = new TextView[10];
    // 单位键
    private TextView specialKey;
    // 删除键
    private View deleteKey;
    // 关闭键
    private ImageView closeButton;

    // 目标输入框
    private EditText targetEditText;

    // 过渡布局的原始高度
    private int panelHeight;

    // 键盘View的高度
    private int measuredHeight;

    // 内容View向上滚动的距离
    private int scrollOffset;

    // 键盘状态变化的回调
    private KeyboardStateListener stateListener;

    // 按键点击回调
    private KeyClickListener keyClickListener;

    // 为true时调整过渡布局的高度，否则滚动内容布局
    private boolean resizeMode;

    public NumericKeyboard(Context context) {
        this(context, null);
    }

    public NumericKeyboard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NumericKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super(), and by then field initializers such as keyClickHandler have
        // run, so initLayout can attach that handler even though it is declared lower in the
        // class.
        init(context);
    }

    private void init(Context context) {
        // Only an Activity context lets the keypad insert itself into a window; with any other
        // context activity stays null, initLayout skips that step, and contentLayout and panelView
        // stay null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        this.panelHeight = 0;
        this.measuredHeight = 0;
        this.scrollOffset = 0;

        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        // Layout adjustment waits for the show animation to end, so scrolling or resizing happens
        // once the keypad has slid fully in.
        this.showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustLayoutAfterShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);

        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_numeric_keyboard, this);

        setOrientation(LinearLayout.VERTICAL);
        // Consuming every touch keeps taps on the gaps between keys from reaching the views drawn
        // underneath the keypad.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Starts hidden; isShowing depends on this visibility alone.
        setVisibility(View.GONE);

        if (this.activity != null) {
            this.contentLayout = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            // The keypad adds itself as a bottom-aligned, full-width child of the content frame,
            // so it overlays the page instead of being placed by the caller's layout.
            this.contentLayout.addView(this, params);

            ViewGroup contentView = (ViewGroup) this.contentLayout.getChildAt(0);
            // The panel is the third child of the page's root view; a root with fewer children
            // leaves panelView null, and both restoreLayout and adjustLayoutAfterShow then return
            // at once.
            this.panelView = contentView.getChildAt(2);
            if (this.panelView != null) {
                this.panelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so panelHeight
                        // keeps the panel height from that pass, and resize mode restores that
                        // height later.
                        panelView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = panelView.getHeight();
                    }
                });
            }
        }

        this.closeButton = this.findViewById(R.id.iv_numeric_keyboard_close);
        this.closeButton.setOnClickListener(this.keyClickHandler);

        this.deleteKey = this.findViewById(R.id.layout_numeric_keyboard_key_12);
        this.setupKeyView(this.deleteKey);
        this.deleteKey.setOnClickListener(this.keyClickHandler);

        bindKeys();
    }

    private void bindKeys() {
        // 绑定数字键
        this.numberKeys[0] = this.findViewById(R.id.tv_numeric_keyboard_key_1);
        this.numberKeys[1] = this.findViewById(R.id.tv_numeric_keyboard_key_2);
        this.numberKeys[2] = this.findViewById(R.id.tv_numeric_keyboard_key_3);
        this.numberKeys[3] = this.findViewById(R.id.tv_numeric_keyboard_key_4);
        this.numberKeys[4] = this.findViewById(R.id.tv_numeric_keyboard_key_5);
        this.numberKeys[5] = this.findViewById(R.id.tv_numeric_keyboard_key_6);
        this.numberKeys[6] = this.findViewById(R.id.tv_numeric_keyboard_key_7);
        this.numberKeys[7] = this.findViewById(R.id.tv_numeric_keyboard_key_8);
        this.numberKeys[8] = this.findViewById(R.id.tv_numeric_keyboard_key_9);
        // Index 9 is bound to layout key 11 and gets the text 0, which gives the order 1 to 9 and
        // then 0; each key's tag holds the text the click handler inserts.
        this.numberKeys[9] = this.findViewById(R.id.tv_numeric_keyboard_key_11);
        String[] numberTexts = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        for(int i = 0; i < this.numberKeys.length; i++) {
            this.numberKeys[i].setText(numberTexts[i]);
            this.numberKeys[i].setTag(numberTexts[i]);
            this.numberKeys[i].setOnClickListener(this.keyClickHandler);
            this.setupKeyView(this.numberKeys[i]);
        }

        // 绑定单位键
        this.specialKey = this.findViewById(R.id.tv_numeric_keyboard_key_10);
        this.setupKeyView(this.specialKey);
    }

    private void setupKeyView(View key) {
    }

    private void setKeyboardType(int type) {
        String s = "";
        switch (type) {
            case TYPE_DOT:
                s = ".";
                break;
            case TYPE_X:
                s = "X";
                break;
            case TYPE_BLANK:
                s = "";
                break;
        }

        this.specialKey.setText(s);
        this.specialKey.setTag(s);
        // With empty text the special key loses its background, listener and enabled state, so it
        // shows as a blank cell; otherwise it gets the key selector and the shared handler.
        // Example: TYPE_X sets both text and tag to X, so a press inserts X.
        if(StringUtils.isEmpty(s)) {
            this.specialKey.setBackgroundResource(0);
            this.specialKey.setOnClickListener(null);
            this.specialKey.setEnabled(false);
        } else {
            this.specialKey.setBackgroundResource(R.drawable.selector_numeric_keyboard_key);
            this.specialKey.setOnClickListener(this.keyClickHandler);
            this.specialKey.setEnabled(true);
        }
    }

    private void showKeyboard(int type, EditText editText) {
        // Tapping the field that already owns the visible keypad does nothing, so a click and a
        // focus change from the same tap do not restart the animation.
        if(editText == this.targetEditText && this.isShowing()) {

            // 如果是重复点击该编辑框，则不做任何处理
            return;
        }

        // hide runs before targetEditText and the type change, so restoreLayout undoes the offset
        // computed for the previous field before a new one is computed.
        this.hideSoftInput(this.activity);
        this.hide();

        this.targetEditText = editText;
        this.setKeyboardType(type);
        // The end of this animation triggers adjustLayoutAfterShow, which reads the targetEditText
        // set just above.
        this.startAnimation(this.showAnimation);
        this.setVisibility(View.VISIBLE);

        if(this.stateListener != null) {
            this.stateListener.onShow();
        }
    }

    // 禁用系统键盘
    private void disableSystemKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }

        // Picks the framework setter that matches the running SDK and calls it by reflection with
        // false; on older SDKs, or if the lookup or the call throws, the input type is set to
        // TYPE_NULL instead.
        String methodName;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        } else {
            methodName = null;
        }

        if(methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Method method;
            try {
                method = EditText.class.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch(Exception e) {
                // 失败，直接把InputType设置为NULL
                editText.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    private void restoreLayout() {
        if(this.panelView == null) {
            return;
        }
        // Scroll mode reverses exactly the offset that adjustLayoutAfterShow applied and then
        // zeroes it, so a second restore moves nothing; resize mode puts back the height captured
        // on first layout.
        if(!this.resizeMode) {
            if(this.contentLayout != null && this.scrollOffset > 0) {
                this.contentLayout.getChildAt(0).scrollBy(0, -this.scrollOffset);
            }
            this.scrollOffset = 0;
        } else {
            ViewGroup.LayoutParams layoutParams = this.panelView.getLayoutParams();
            layoutParams.height = this.panelHeight;
            this.panelView.setLayoutParams(layoutParams);
        }
    }

    private void adjustLayoutAfterShow() {
        if(this.panelView == null) {
            return;
        }
        if(!this.resizeMode) {
            if (this.targetEditText != null && this.contentLayout != null) {
                Rect visibleRect = new Rect();
                this.contentLayout.getWindowVisibleDisplayFrame(visibleRect);

                int[] location = new int[2];
                this.targetEditText.getLocationOnScreen(location);

                // The offset is how far the field's top, plus its own height, plus the keypad
                // height, reaches below the visible window bottom. Example: top 1500, field 100,
                // keypad 600 and visible bottom 1920 give 1500+600+100-1920 = 280, so the content
                // scrolls up 280 px; zero or less means the field already clears the keypad.
                this.scrollOffset = location[1] + this.measuredHeight + this.targetEditText.getHeight() - visibleRect.bottom;
                if (this.scrollOffset > 0) {
                    this.contentLayout.getChildAt(0).scrollBy(0, this.scrollOffset);
                }
            }
        } else {
            ViewGroup.LayoutParams layoutParams = this.panelView.getLayoutParams();
            // Resize mode shrinks the panel by the keypad height, for example 1000 - 600 = 400 px,
            // instead of scrolling.
            layoutParams.height = this.panelHeight - this.measuredHeight;
            this.panelView.setLayoutParams(layoutParams);
        }


        Rect visibleRect = new Rect();
        this.contentLayout.getWindowVisibleDisplayFrame(visibleRect);
    }

    /**
     * 隐藏系统键盘
     * @param activity Activity
     */
    public void hideSoftInput(Activity activity) {
        // Finishing activities are skipped; the decor view's window token closes the system
        // keyboard for the whole window, whichever view has focus.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * 给编辑框附加键盘
     * @param type 键盘类型。取值：TYPE_BLANK、TYPE_DOT、TYPE_X
     * @param editTexts 编辑框
     */
    public void attachTo(final int type, EditText... editTexts) {
        if(editTexts == null || editTexts.length == 0) {
            return;
        }

        for(final EditText editText : editTexts) {
            if(editText == null) {
                continue;
            }

            // Each field stops showing the system keyboard and gets click, focus and key listeners
            // that all lead to this one keypad; the new click listener replaces any earlier one,
            // while the earlier focus listener is kept and called after the keypad reacts.
            this.disableSystemKeyboard(editText);

            // 编辑框点击回调
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard(type, editText);
                }
            });

            // 编辑框获得焦点回调
            final OnFocusChangeListener oldListener = editText.getOnFocusChangeListener();
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus shows the keypad with this field's type and losing focus hides
                    // it, so moving focus between two attached fields switches the target.
                    if (hasFocus) {
                        showKeyboard(type, editText);
                    } else {
                        hide();
                    }
                    if (oldListener != null) {
                        oldListener.onFocusChange(v, hasFocus);
                    }
                }
            });

            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back closes the keypad and consumes the event only while the keypad is
                    // visible; otherwise false lets normal back handling go on.
                    if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                        NumericKeyboard.this.hide();
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * 判断键盘是否在显示中
     * @return 在显示中返回true，否则返回false
     */
    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示键盘，如果之前已经显示了则先隐藏之前显示的键盘
     * @param type 键盘类型。取值：TYPE_BLANK、TYPE_DOT、TYPE_X
     */
    public void show(int type) {
        this.showKeyboard(type, null);
    }

    /**
     * 显示键盘，如果之前已经显示了则先隐藏之前显示的键盘
     * @param type 键盘类型。取值：TYPE_BLANK、TYPE_DOT、TYPE_X
     * @param editText 编辑框
     */
    public void show(int type, EditText editText) {
        this.showKeyboard(type, editText);
    }

    /**
     * 隐藏键盘
     */
    public void hide() {

        // Does nothing when already hidden, so onDismiss fires only when the keypad actually goes
        // from visible to gone.
        if(this.isShowing()) {

            this.startAnimation(this.hideAnimation);

            // The layout is restored at once, not when the animation ends, and before visibility
            // drops to GONE.
            this.restoreLayout();

            this.setVisibility(View.GONE);

            if(this.stateListener != null) {
                this.stateListener.onDismiss();
            }
        }
    }

    /**
     * 设置是否以调整过渡布局高度的方式给键盘让出空间，否则滚动内容布局
     * @param enabled 是否启用该模式
     * @return 返回NumericKeyboard本身
     */
    public NumericKeyboard setResizeMode(boolean enabled) {
        this.resizeMode = enabled;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Latches the first non-zero measured height; later measurements never change it, and both
        // layout adjustments use this value as the keypad height.
        if(this.measuredHeight == 0) {
            this.measuredHeight = getMeasuredHeight();
        }
    }

    private View.OnClickListener keyClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close and delete are matched by identity; any other view reaching this handler is a
            // character key whose tag holds the text to insert.
            if(v == closeButton) {
                NumericKeyboard.this.hide();
            } else if (v == deleteKey) {
                if(NumericKeyboard.this.targetEditText != null) {
                    Editable text = NumericKeyboard.this.targetEditText.getText();
                    if(text != null) {
                        int position = NumericKeyboard.this.targetEditText.getSelectionStart();
                        // Removes the one character before the selection start; at position 0
                        // nothing is removed, but onDelete still reaches the listener.
                        if(position > 0) {
                            text.delete(position - 1, position);
                        }
                    }
                }
                if(NumericKeyboard.this.keyClickListener != null) {
                    NumericKeyboard.this.keyClickListener.onDelete();
                }
            } else {
                if(NumericKeyboard.this.targetEditText != null) {
                    int position = NumericKeyboard.this.targetEditText.getSelectionStart();
                    Editable text = NumericKeyboard.this.targetEditText.getText();
                    if(text != null) {
                        // Inserts at the selection start, so typed text lands at the cursor; the
                        // listener then gets the same tag text, even when there is no target
                        // field.
                        text.insert(position, v.getTag().toString());
                    }
                }
                if(NumericKeyboard.this.keyClickListener != null) {
                    NumericKeyboard.this.keyClickListener.onKey(v.getTag().toString());
                }
            }
        }
    };

    /**
     * 设置按键点击事件监听器。NumericKeyboard要求按键点击事件是唯一的，不能像一般的View能添加多个事件监听器。
     */
    public void setOnKeyClickListener(KeyClickListener listener) {
        this.keyClickListener = listener;
    }

    /**
     * 设置键盘显示、隐藏事件监听器。NumericKeyboard要求按键显示、隐藏事件是唯一的，不能像一般的View能添加多个事件监听器。
     */
    public void setOnKeyboardStateListener(KeyboardStateListener listener) {
        this.stateListener = listener;
    }
}
