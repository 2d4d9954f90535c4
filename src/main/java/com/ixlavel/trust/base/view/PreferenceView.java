/*
 * Settings-list row inflated from view_preference_item_layout: a left icon, a title with an
 * optional subtitle, an info text, and a right part holding a right icon and an arrow. Every
 * constructor inflates the row. When XML attributes are given, it then applies sizes, colors,
 * texts and icons through the same public setters callers use later. Setters return this so calls
 * can be chained, and the three use*Layout methods pick how the right side is arranged.
 */
package com.ixlavel.trust.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ixlavel.trust.base.R;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;

/**
 * 设置项View
 *
 */

public class PreferenceView extends RelativeLayout {

    /**
     * All seven children are looked up once in initViews; every setter relies on the layout
     * providing them.
     */
    private ImageView leftIconView;
    private TextView subTitleView;
    private TextView titleView;
    private TextView infoView;
    private LinearLayout rightPartContainer;
    private ImageView rightIconView;
    private ImageView rightArrowView;

    public PreferenceView(Context context) {
        super(context);
        initViews(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Passing this as root attaches the inflated layout to this row before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.view_preference_item_layout, this);

        rightPartContainer = (LinearLayout) findViewById(R.id.view_pf_right_part);
        infoView = (TextView) findViewById(R.id.txt_pf_info);
        rightIconView = (ImageView) findViewById(R.id.iv_pf_right_icon);
        rightArrowView = (ImageView) findViewById(R.id.iv_pf_right_arrow);
        leftIconView = (ImageView) findViewById(R.id.iv_pf_left_icon);
        titleView = (TextView) findViewById(R.id.txt_pf_title);
        subTitleView = (TextView) findViewById(R.id.txt_pf_sub_title);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);

            // Sizes are read in pixels and applied with COMPLEX_UNIT_PX, so the 14 dp default is
            // converted once and not scaled again.
            setTitleSize(typedArray.getDimensionPixelSize(R.styleable.PreferenceView_pv_titleSize, DimenUtil.dp2px(14.0F)));
            setTitleColor(typedArray.getColor(R.styleable.PreferenceView_pv_titleColor, Color.parseColor("#000000")));
            setTitleBold(typedArray.getBoolean(R.styleable.PreferenceView_pv_titleBold, false));
            int resourceId = R.styleable.PreferenceView_pv_titleText;
            // When getString yields nothing, the same attribute is read as a resource id and
            // resolved; -1 marks it absent, leaving the title null.
            String titleText = typedArray.getString(resourceId);
            if (TextUtils.isEmpty(titleText)) {
                resourceId = typedArray.getResourceId(resourceId, -1);
                if (resourceId != -1) {
                    titleText = getResources().getString(resourceId);
                }
            }
            setTitleText(titleText);

            setSubTitleSize(typedArray.getDimensionPixelSize(R.styleable.PreferenceView_pv_subTitleSize, DimenUtil.dp2px(12.0F)));
            setSubTitleColor(typedArray.getColor(R.styleable.PreferenceView_pv_subTitleColor, Color.parseColor("#999999")));
            resourceId = R.styleable.PreferenceView_pv_subTitleText;
            String subtitleText = typedArray.getString(resourceId);
            if (TextUtils.isEmpty(subtitleText)) {
                resourceId = typedArray.getResourceId(resourceId, -1);
                if (resourceId != -1) {
                    subtitleText = getResources().getString(resourceId);
                }
            }
            // Same lookup as the title, but a null or empty result hides the subtitle rather than
            // setting blank text.
            setSubTitleText(subtitleText);

            setInfoTextSize(typedArray.getDimensionPixelSize(R.styleable.PreferenceView_pv_infoSize, DimenUtil.dp2px(14.0F)));
            setInfoColor(typedArray.getColor(R.styleable.PreferenceView_pv_infoColor, Color.parseColor("#999999")));
            resourceId = R.styleable.PreferenceView_pv_infoText;
            String infoText = typedArray.getString(resourceId);
            if (TextUtils.isEmpty(infoText)) {
                resourceId = typedArray.getResourceId(resourceId, -1);
                if (resourceId != -1) {
                    infoText = getResources().getString(resourceId);
                }
            }
            // A missing info text becomes an empty string inside setInfoText.
            setInfoText(infoText);

            // Icons are set only when their attribute is present; setting one also makes it
            // visible.
            resourceId = typedArray.getResourceId(R.styleable.PreferenceView_pv_leftIcon, -1);
            if (resourceId != -1) {
                setLeftIconResource(resourceId);
            }

            resourceId = typedArray.getResourceId(R.styleable.PreferenceView_pv_rightIcon, -1);
            if (resourceId != -1) {
                setRightIconResource(resourceId);
            }

            // This is read after the left icon, so pv_showLeftIcon=false hides the icon even when
            // pv_leftIcon just made it visible. Without this attribute, visibility is left as is.
            resourceId = R.styleable.PreferenceView_pv_showLeftIcon;
            if (typedArray.hasValue(resourceId)) {
                if (typedArray.getBoolean(resourceId, false)) {
                    setLeftIconVisibility(View.VISIBLE);
                } else {
                    setLeftIconVisibility(View.GONE);
                }
            }

            typedArray.recycle();
        }
    }

    public PreferenceView addRightView(View view) {
        // Inserts before the current last child so that child stays at the end. With 3 children
        // the new view goes to index 2; with none, index -1 appends.
        rightPartContainer.addView(view, rightPartContainer.getChildCount() - 1);
        return this;
    }

    public PreferenceView setRightArrowVisibility(int visibility) {
        rightArrowView.setVisibility(visibility);
        return this;
    }

    public PreferenceView setInfoText(String text) {
        // -1 means keep the current color.
        return setInfoTextWithColor(text, -1);
    }

    public PreferenceView setInfoTextWithColor(String text, int color) {
        // Because -1 is the sentinel, opaque white (0xFFFFFFFF, which is -1 as an int) cannot be
        // applied here; setInfoColor accepts any color.
        if (color != -1) {
            infoView.setTextColor(color);
        }
        // Both null and the literal text "null" are shown as an empty string.
        if ("null".equals(text) || text == null) {
            text = "";
        }
        infoView.setText(text);

        return this;
    }

    public PreferenceView setInfoColor(@ColorInt int color) {
        infoView.setTextColor(color);
        return this;
    }

    public PreferenceView setInfoTextSize(float textSize) {
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    /**
     * Fetching the info view also makes it visible; the left icon getter does the same, but the
     * right icon getter does not.
     */
    public TextView getInfoTextView() {
        infoView.setVisibility(VISIBLE);
        return infoView;
    }

    public ImageView getLeftIconImageView() {
        leftIconView.setVisibility(VISIBLE);
        return leftIconView;
    }

    public ImageView getRightIconImageView() {
        return rightIconView;
    }

    public PreferenceView setLeftIconResource(int resourceId) {
        leftIconView.setImageResource(resourceId);
        leftIconView.setVisibility(VISIBLE);
        return this;
    }

    public PreferenceView setLeftIconUrl(String iconUrl) {
        // Visibility does not depend on the load; the view is shown right after the request is
        // handed to ImageLoader.
        ImageLoader.loadInto(leftIconView, iconUrl);
        leftIconView.setVisibility(VISIBLE);
        return this;
    }

    public PreferenceView setLeftIconMarginRight(int margin) {
        // Assumes the icon's parent is a LinearLayout; otherwise the cast throws
        // ClassCastException. The params are changed in place, so requestLayout is needed for them
        // to take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
        layoutParams.rightMargin = margin;
        requestLayout();
        return this;
    }

    public PreferenceView setLeftIconSize(int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        requestLayout();
        return this;
    }

    public PreferenceView setLeftIconVisibility(int visibility) {
        leftIconView.setVisibility(visibility);
        return this;
    }

    public PreferenceView setRightIconResource(int resourceId) {
        rightIconView.setImageResource(resourceId);
        rightIconView.setVisibility(VISIBLE);
        return this;
    }

    public PreferenceView setRightIconSize(int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightIconView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        requestLayout();
        return this;
    }

    public PreferenceView setSubTitleText(String text) {
        // StringUtils.isNotEmpty gates visibility: null or empty text hides the subtitle and keeps
        // its old text.
        if (StringUtils.isNotEmpty(text)) {
            subTitleView.setText(text);
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(GONE);
        }
        return this;
    }

    public PreferenceView setSubTitleColor(@ColorInt int color) {
        subTitleView.setTextColor(color);
        return this;
    }

    public PreferenceView setSubTitleSize(float size) {
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public PreferenceView setTitleResource(int resourceId) {
        titleView.setText(resourceId);
        return this;
    }

    public PreferenceView setTitleText(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public PreferenceView setTitleBold(boolean bold) {
        // Bolding is faked on the paint, so the typeface itself is unchanged.
        titleView.getPaint().setFakeBoldText(bold);
        return this;
    }

    public PreferenceView setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
        return this;
    }

    public PreferenceView setTitleSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    /**
     * Shows the info text and the arrow, with 10 dp right padding on the info text; the right
     * icon's visibility is left unchanged.
     */
    public PreferenceView useArrowLayout() {
        infoView.setVisibility(VISIBLE);
        rightArrowView.setVisibility(VISIBLE);
        infoView.setPadding(0, 0, DimenUtil.dp2px(10.0F), 0);
        return this;
    }

    /**
     * Shows the info text and the right icon, hides the arrow, and pads the info text by 15 dp on
     * the right.
     */
    public PreferenceView useRightIconLayout() {
        infoView.setVisibility(VISIBLE);
        rightIconView.setVisibility(VISIBLE);
        rightArrowView.setVisibility(GONE);
        infoView.setPadding(0, 0, DimenUtil.dp2px(15.0F), 0);
        return this;
    }

    /**
     * Hides the arrow and removes the info text's padding, while the right icon keeps its current
     * visibility.
     */
    public PreferenceView useNoIconLayout() {
        infoView.setVisibility(VISIBLE);
        rightArrowView.setVisibility(GONE);
        infoView.setPadding(0, 0, 0, 0);
        return this;
    }
}
