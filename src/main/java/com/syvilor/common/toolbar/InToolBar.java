/*
 * Implements a toolbar view with left, center and right LinearLayout slots that its setters fill
 * with text, icons or views supplied by the caller. afterViewBind looks up the slots in the
 * inflated layout, so it must run before any setter that touches them. Each content setter clears
 * its slot, builds a view through the private factories, adds it, and keeps a reference in a
 * field. setLeftIconRes, setTitleArrow, setMenuWidgetColor and the title setters later change the
 * views held in those fields. Icon setters hide the slot on empty input or on an exception, and
 * the arrow resource fields only affect arrows drawn after they change.
 */
package com.syvilor.common.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.syvilor.common.glide.impl.GlideImageLoader;
import com.syvilor.common.toolbar.base.BaseToolbar;

import java.io.ByteArrayInputStream;

/**
 * 自定义 Toolbar 组件。
 * <p>
 * 提供左侧、中间、右侧三部分区域的灵活定制能力，
 * 支持文本、图标（URL/Base64/资源/Bitmap）、自定义 View 的动态设置，
 * 以及标题箭头、颜色、字号等细节控制。
 * </p>
 */
public class InToolBar extends BaseToolbar implements ToolBarController {

    /**
     * Set only by setCenterTitle and setCenterTitleText; it stays null until one of them runs, and
     * the title methods that check it do nothing before then.
     */
    private TextView titleView;
    private TextView leftTextView;
    private TextView rightTextView;
    /**
     * Holds the last icon created for the left slot, including the back button from the back-menu
     * setters; after setLeftText or setLeftView it still points to a view that has been removed.
     */
    private ImageView leftIconView;
    private ImageView rightIconView;

    /**
     * Bound in afterViewBind; the setters below dereference these without checks and throw
     * NullPointerException if called earlier.
     */
    private LinearLayout leftWrapper;
    private LinearLayout centerWrapper;
    private LinearLayout rightWrapper;
    private RelativeLayout rootWrapper;

    /** 向下箭头默认资源。 */
    @DrawableRes
    private int arrowDownIcon = R.drawable.ic_arrow_down_black;

    /** 向上箭头默认资源。 */
    @DrawableRes
    private int arrowUpIcon = R.drawable.ic_arrow_up_black;

    public InToolBar(Context context) {
        super(context);
    }

    public InToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_in_toolbar;
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        super.afterViewBind(root, savedInstanceState);
        rootWrapper = root.findViewById(R.id.tool_root);
        leftWrapper = root.findViewById(R.id.left_wrapper);
        rightWrapper = root.findViewById(R.id.right_wrapper);
        centerWrapper = root.findViewById(R.id.center_wrapper);
    }

    /**
     * 创建标准图标 ImageView。
     *
     * @return 配置好的 ImageView
     */
    private ImageView getIconImageView() {
        ImageView imageView = new ImageView(getContext());
        // The width adds the padding to the icon size and the right padding takes it back, leaving
        // a square content area. With a 24 px size and 8 px padding, the view is 32 by 24 and
        // FIT_XY stretches the image over 24 by 24.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.menu_icon_padding) + getResources().getDimensionPixelSize(R.dimen.menu_icon_size),
                getResources().getDimensionPixelSize(R.dimen.menu_icon_size)
        );
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.menu_icon_padding), 0);
        return imageView;
    }

    /**
     * dp 转 px 转换。
     *
     * @param dpValues 原始 dp 值
     * @return 转换后的 px 值
     */
    private int dpToPx(int dpValues) {
        // Truncates instead of rounding: at density 2.75, 5 dp gives 13.75 and returns 13.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpValues);
    }

    /**
     * 创建小字号文本 TextView（用于左/右侧文本菜单）。
     *
     * @param fromHtml HTML 格式文本
     * @return 配置好的 TextView
     */
    private TextView createSmallText(String fromHtml) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(14);
        textView.setSingleLine();
        // The text is parsed as HTML, so markup styles it and entities are decoded. The colour and
        // the 14 sp size are fixed here, and only setMenuWidgetColor changes the colour later.
        textView.setText(Html.fromHtml(fromHtml));
        textView.setPadding(0, 0, dpToPx(20), 0);
        return textView;
    }

    /**
     * 创建加粗标题 TextView（用于中间标题区域），超过 15 个字符时截断。
     *
     * @param title 标题文本
     * @return 配置好的 TextView
     */
    private TextView createTitleText(CharSequence title) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(16);
        textView.setSingleLine();
        if (!TextUtils.isEmpty(title)) {
            // The cut counts characters of the raw string before HTML parsing. A 20-character
            // title keeps its first 15 and gains "...", giving 18 characters. An empty or null
            // title leaves the view blank.
            textView.setText(Html.fromHtml((title.length() > 15 ? title.subSequence(0, 15) + "..." : title).toString()));
        }
        return textView;
    }

    /**
     * Only changes the image of a left icon that already exists; before setLeftIconUrl or a
     * back-menu setter has run, it does nothing.
     */
    @Override
    public void setLeftIconRes(int resId) {
        if (leftIconView != null) {
            leftIconView.setImageResource(resId);
        }
    }

    @Override
    public void setRightIconUrl(String url, View.OnClickListener listener) {
        // The slot is hidden but not cleared, so its earlier content comes back on the next
        // setRightVisible(true).
        if (TextUtils.isEmpty(url)) {
            setRightVisible(false);
            return;
        }
        try {
            setRightVisible(true);
            rightWrapper.removeAllViews();
            rightIconView = getIconImageView();
            rightWrapper.addView(rightIconView);
            new GlideImageLoader(getContext()).display(rightIconView, url, null, null);
            // A null listener leaves the slot's earlier listener in place, so an older click
            // handler keeps firing; the other text and icon setters behave the same way.
            if (listener != null) {
                rightWrapper.setOnClickListener(listener);
            }
        } catch (Exception e) {
            setRightVisible(false);
        }
    }

    @Override
    public void setTitleArrow(boolean isArrowUp) {
        // A true flag draws the arrowDownIcon resource and a false flag draws arrowUpIcon.
        // setCompoundDrawables needs the 10 dp bounds set first, and the call also clears any
        // left, top or bottom drawable.
        if (titleView != null) {
            // 添加右侧图标
            Drawable drawable;
            titleView.setCompoundDrawablePadding(dpToPx(5));
            int size = dpToPx(10);
            if (isArrowUp) {
                drawable = getResources().getDrawable(arrowDownIcon);
                drawable.setBounds(0, 0, size, size);
            } else {
                drawable = getResources().getDrawable(arrowUpIcon);
                drawable.setBounds(0, 0, size, size);
            }
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void setRightIconRes(@DrawableRes int src, View.OnClickListener listener) {
        // Resource ids are positive, so zero or a negative value means no icon and hides the slot.
        if (src <= 0) {
            setRightVisible(false);
            return;
        }
        try {
            setRightVisible(true);
            rightWrapper.removeAllViews();
            rightIconView = getIconImageView();
            rightWrapper.addView(rightIconView);

            rightIconView.setImageResource(src);
            if (listener != null) {
                rightWrapper.setOnClickListener(listener);
            }
        } catch (Exception e) {
            setRightVisible(false);
        }
    }

    @Override
    public void setRightIconBase64(String base64, View.OnClickListener listener) {
        if (TextUtils.isEmpty(base64)) {
            setRightVisible(false);
            return;
        }
        try {
            setRightVisible(true);
            rightWrapper.removeAllViews();
            rightIconView = getIconImageView();
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch below
            // turns into a hidden slot.
            byte[] dataArray = Base64.decode(base64, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(dataArray));
            rightIconView.setImageBitmap(bitmap);
            rightWrapper.addView(rightIconView);
            if (listener != null) {
                rightWrapper.setOnClickListener(listener);
            }
        } catch (Exception e) {
            setRightVisible(false);
        }
    }

    @Override
    public void setRightText(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            setRightVisible(false);
            return;
        }
        setRightVisible(true);
        rightWrapper.removeAllViews();
        // Kept in rightTextView so that setMenuWidgetColor can recolour it.
        rightTextView = createSmallText(text);
        rightWrapper.addView(rightTextView);
        if (listener != null) {
            rightWrapper.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightIconBitmap(Bitmap bitmap, View.OnClickListener listener) {
        if (bitmap == null) {
            setRightVisible(false);
            return;
        }
        try {
            setRightVisible(true);
            rightWrapper.removeAllViews();
            rightIconView = getIconImageView();
            rightWrapper.addView(rightIconView);
            rightIconView.setImageBitmap(bitmap);
            if (listener != null) {
                rightWrapper.setOnClickListener(listener);
            }
        } catch (Exception e) {
            setRightVisible(false);
        }
    }

    /**
     * These slot getters give direct access; changes made through them are not reflected in the
     * view fields.
     */
    public LinearLayout getCenterWrapper() {
        return centerWrapper;
    }

    public LinearLayout getLeftWrapper() {
        return leftWrapper;
    }

    public LinearLayout getRightWrapper() {
        return rightWrapper;
    }

    public RelativeLayout getRootWrapper() {
        return rootWrapper;
    }

    @Override
    public void setLeftVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden slot gives up its space in the layout.
        if (visible) {
            leftWrapper.setVisibility(View.VISIBLE);
        } else {
            leftWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCenterView(View v, View.OnClickListener listener) {
        centerWrapper.removeAllViews();
        centerWrapper.addView(v);
        // The listener is set even when it is null, so passing null removes an earlier click
        // handler, unlike the text and icon setters.
        centerWrapper.setOnClickListener(listener);
    }

    @Override
    public void setLeftView(View v, View.OnClickListener listener) {
        leftWrapper.removeAllViews();
        leftWrapper.addView(v);
        leftWrapper.setOnClickListener(listener);
    }

    @Override
    public void setCenterTitle(String title, boolean isArrowUp, View.OnClickListener listener) {
        //添加中间文本
        centerWrapper.removeAllViews();
        // Applies the same arrow choice as setTitleArrow to the new view. Unlike
        // setCenterTitleText, it puts the listener on the slot and does not call setTitle.
        titleView = createTitleText(title);
        titleView.setCompoundDrawablePadding(dpToPx(5));
        int size = dpToPx(10);
        Drawable drawable;
        if (isArrowUp) {
            drawable = getResources().getDrawable(arrowDownIcon);
            drawable.setBounds(0, 0, size, size);
        } else {
            drawable = getResources().getDrawable(arrowUpIcon);
            drawable.setBounds(0, 0, size, size);
        }
        titleView.setCompoundDrawables(null, null, drawable, null);
        centerWrapper.addView(titleView);
        if (listener != null) {
            centerWrapper.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightVisible(boolean visible) {
        if (visible) {
            rightWrapper.setVisibility(View.VISIBLE);
        } else {
            rightWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeftIconUrl(String url, View.OnClickListener listener) {
        // Mirrors setRightIconUrl for the left slot; the new icon becomes leftIconView.
        if (TextUtils.isEmpty(url)) {
            setLeftVisible(false);
            return;
        }
        try {
            setLeftVisible(true);
            leftWrapper.removeAllViews();
            leftIconView = getIconImageView();
            leftWrapper.addView(leftIconView);
            new GlideImageLoader(getContext()).display(leftIconView, url, null, null);
            if (listener != null) {
                leftWrapper.setOnClickListener(listener);
            }
        } catch (Exception e) {
            setLeftVisible(false);
        }
    }

    @Override
    public void setLeftBackMenuText(String text, View.OnClickListener backClick, View.OnClickListener textClick) {
        setLeftVisible(true);
        leftWrapper.removeAllViews();
        // Inflated without a parent, so layout_ attributes on the layout's root are ignored and
        // addView gives it default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_back_layout, null);
        // The back button becomes leftIconView, so setLeftIconRes and setMenuWidgetColor act on
        // it.
        leftIconView = view.findViewById(R.id.titlebar_left_bt_back);
        TextView menuText = view.findViewById(R.id.titlebar_menu_text);
        menuText.setText(Html.fromHtml(text));
        leftWrapper.addView(view);
        // Clicks go to the button and the text separately, and the slot's own listener is left as
        // it was.
        if (backClick != null) {
            leftIconView.setOnClickListener(backClick);
        }
        if (textClick != null) {
            menuText.setOnClickListener(textClick);
        }
    }

    @Override
    public void setLeftText(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            setLeftVisible(false);
            return;
        }
        setLeftVisible(true);
        leftWrapper.removeAllViews();
        leftTextView = createSmallText(text);
        leftWrapper.addView(leftTextView);
        if (listener != null) {
            leftWrapper.setOnClickListener(listener);
        }
    }

    @Override
    public void setCenterTitleText(CharSequence text, View.OnClickListener listener) {
        centerWrapper.removeAllViews();
        titleView = createTitleText(text);
        centerWrapper.addView(titleView);
        if (listener != null) {
            // The listener is attached to titleView rather than the slot, so only the text reacts,
            // and any slot listener from an earlier setter remains.
            titleView.setOnClickListener(listener);
        }
        // The full text is passed on, so the inherited setTitle receives it without the
        // 15-character cut.
        setTitle(text);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitleHtml(String html) {
        if (titleView != null) {
            // Replaces the text without the 15-character cut, and the arrow drawable stays.
            titleView.setText(Html.fromHtml(html));
        }
    }

    @Override
    public void setRightView(View v, View.OnClickListener listener) {
        rightWrapper.removeAllViews();
        rightWrapper.addView(v);
        rightWrapper.setOnClickListener(listener);
    }

    /**
     * Takes effect only on the next setTitleArrow or setCenterTitle; an arrow already shown is
     * unchanged.
     */
    @Override
    public void setArrowDownIcon(@DrawableRes int drawableRes) {
        this.arrowDownIcon = drawableRes;
    }

    @Override
    public void setArrowUpIcon(@DrawableRes int drawableRes) {
        this.arrowUpIcon = drawableRes;
    }

    @Override
    public void setBarTitle(CharSequence title) {
        //添加中间文本
        setCenterTitleText(title, null);
    }

    /**
     * Replaces the slot's content without changing its listener or visibility, and titleView still
     * points to the old title.
     */
    @Override
    public void setCenterWrapper(View view) {
        centerWrapper.removeAllViews();
        centerWrapper.addView(view);
    }

    @Override
    public void setLeftBackMenu(View.OnClickListener listener) {
        setLeftVisible(true);
        leftWrapper.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_back_layout, null);
        leftIconView = view.findViewById(R.id.titlebar_left_bt_back);
        leftWrapper.addView(view);
        if (listener != null) {
            // Unlike setLeftBackMenuText, the listener goes on the whole slot.
            leftWrapper.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftWrapper(View view) {
        leftWrapper.removeAllViews();
        leftWrapper.addView(view);
    }

    @Override
    public void setMenuWidgetColor(@ColorInt int color) {
        // Recolours only the views that exist now; views created later get the fixed #333333
        // colour. Icons are tinted through ImageView's colour filter, which uses SRC_ATOP mode.
        if (leftIconView != null) {
            leftIconView.setColorFilter(color);
        }
        if (rightIconView != null) {
            rightIconView.setColorFilter(color);
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
        // The back-menu text has no field, so it is looked up by id inside the left slot.
        TextView menuText = leftWrapper.findViewById(R.id.titlebar_menu_text);
        if (menuText != null) {
            menuText.setTextColor(color);
        }
    }

    @Override
    public void setRightWrapper(View view) {
        rightWrapper.removeAllViews();
        rightWrapper.addView(view);
    }

    @Override
    public void setRootWrapper(View view) {
        // Only the root's children change; the slot fields are not bound again.
        rootWrapper.removeAllViews();
        rootWrapper.addView(view);
    }

    @Override
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setTitleSize(int sp) {
        if (titleView != null) {
            // TextView.setTextSize reads the value as sp, and a later title setter builds a new
            // view at 16 sp.
            titleView.setTextSize(sp);
        }
    }

}
