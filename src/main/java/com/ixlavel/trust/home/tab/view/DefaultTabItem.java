/*
 * Builds a vertical, centred tab from an icon and a title inflated from a layout, set up once from
 * a TabItemBuilder, and can paint a BadgeDrawable over its children. The builder's values are
 * applied only in the constructor through initView, so setter calls after build do not reach the
 * views, except through the shared badge object. The title's colour list follows its own selected
 * state. setTabSelected only toggles the badge's visibility and asks for a redraw, which
 * dispatchDraw carries out.
 */
package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavel.trust.home.R;
import com.syvilor.common.util.DimenUtil;

/**
 * 默认Tab.
 */
public class DefaultTabItem extends LinearLayout implements TabItem {

    /**
     * Kept after construction because setTabSelected and dispatchDraw read the badge from it.
     */
    private TabItemBuilder builder;
    private ImageView icon;
    /**
     * The badge area is created once from the view's size at the first draw and reused after that.
     */
    private Rect bounds;

    private DefaultTabItem(Context context, TabItemBuilder builder) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        this.builder = builder;
        initView();
    }

    /**
     * The selected colour comes first because a ColorStateList uses the first state set that
     * matches. The empty set matches every state, so if it were placed first it would hide the
     * selected colour.
     */
    private ColorStateList createColorStateList(int normal, int selected) {
        int[] colors = new int[]{selected, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    private void initView() {
        // Inflated into this view, so the icon and title lookups below search this tab's own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.tab_item_layout, this, true);

        icon = findViewById(R.id.iv_tab_icon);
        TextView title = findViewById(R.id.txt_tab_title);

        builder.icon.setBounds(0, 0, builder.iconWidth, builder.iconHeight);
        icon.setImageDrawable(builder.icon);
        // A value of -1 in iconWidth or iconHeight keeps the layout's own size for that dimension;
        // other values are converted from dp.
        if (builder.iconWidth != -1) {
            icon.getLayoutParams().width = DimenUtil.dp2px(builder.iconWidth);
        }
        if (builder.iconHeight != -1) {
            icon.getLayoutParams().height = DimenUtil.dp2px(builder.iconHeight);
        }

        // Both colours must differ from -1; otherwise the layout's text colour is kept.
        if (builder.textColor != -1 && builder.selectedTextColor != -1) {
            title.setTextColor(createColorStateList(builder.textColor, builder.selectedTextColor));
        }
        if (builder.textSize != -1) {
            // The size is interpreted in dp, not sp, so it does not follow the user's font scale.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.textSize);
        }

        // With no text, the title is hidden and the bottom padding entry moves to the icon, so an
        // icon-only tab keeps the spacing that would otherwise sit below the title.
        if (TextUtils.isEmpty(builder.text)) {
            title.setVisibility(View.GONE);
            int bottom = builder.padding != null && builder.padding.length >= 4
                    ? DimenUtil.dp2px(builder.padding[3]) : 0;
            icon.setPadding(0, 0, 0, bottom);
        } else {
            icon.setPadding(0, 0, 0, 0);
            title.setVisibility(View.VISIBLE);
            title.setText(builder.text);
        }

        // Padding needs at least four entries in dp, in left, top, right, bottom order; the title
        // gets them even when it is hidden.
        if (builder.padding != null && builder.padding.length >= 4) {
            title.setPadding(DimenUtil.dp2px(builder.padding[0]),
                    DimenUtil.dp2px(builder.padding[1]),
                    DimenUtil.dp2px(builder.padding[2]),
                    DimenUtil.dp2px(builder.padding[3]));
        }
    }

    @Override
    public void setTabSelected(boolean selected) {
        // The badge is shown only while the tab is selected.
        if (builder.badge != null) {
            builder.badge.setVisible(selected);
        }
        // Makes dispatchDraw run again so the badge change appears.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the badge paints over the icon and title.
        super.dispatchDraw(canvas);
        if (builder.badge != null) {
            if (bounds == null) {
                bounds = new Rect(0, 0, getWidth(), getHeight());
            }
            builder.badge.setBounds(bounds);
            builder.badge.draw(canvas);
        }
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public View getTabIconView() {
        return icon;
    }

    /**
     * DefaultTabItem reads these fields directly; any numeric field never set stays 0.
     */
    public static final class TabItemBuilder {

        private Drawable icon;
        private String text;
        private int[] padding;
        private int textColor;
        private BadgeDrawable badge;
        private int selectedTextColor;
        private int iconWidth;
        private int iconHeight;
        private float textSize;
        private Context context;

        public TabItemBuilder(Context context) {
            this.context = context;
        }

        public DefaultTabItem build() {
            return new DefaultTabItem(context, this);
        }

        public TabItemBuilder setBadge(BadgeDrawable badge) {
            this.badge = badge;
            return this;
        }

        public TabItemBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public TabItemBuilder setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        public TabItemBuilder setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public TabItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public TabItemBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TabItemBuilder setPadding(int[] padding) {
            this.padding = padding;
            return this;
        }

        public TabItemBuilder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public TabItemBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }
    }
}
