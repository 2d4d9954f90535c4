/*
 * Builds a configurable header bar from JSON: createView converts the payload to
 * TemplateHeaderData, applies height, background, title and an optional menu to the views bound at
 * construction, and returns this same instance. Like the footer, each call stores a fresh token so
 * that only the newest background image request may set the background. Repeated calls reconfigure
 * the one view, so every branch sets an explicit value or visibility instead of relying on earlier
 * state.
 */
package com.ixlavel.trust.home.template.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.TemplateUtils;
import com.ixlavel.trust.home.template.header.model.TemplateHeaderData;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.HeaderViewFactory;

public class TemplateHeader extends RelativeLayout implements HeaderViewFactory {
    private TextView titleView;
    private View menuView;
    private TextView menuTextView;
    private ImageView menuIconView;

    private View rootView;

    private Object bgRequestToken;

    public TemplateHeader(Context context) {
        this(context, null);
    }

    public TemplateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.inflate(context, getRootLayoutId(), this);
        bindViews();
        setupListeners();
    }

    private int getRootLayoutId() {
        return R.layout.view_template_header;
    }

    private void bindViews() {
        rootView = findViewById(R.id.layout_template_header_root);
        titleView = findViewById(R.id.tv_template_header_title);
        menuView = findViewById(R.id.layout_template_header_menu);
        menuTextView = findViewById(R.id.tv_template_header_menu_text);
        menuIconView = findViewById(R.id.iv_template_header_menu_icon);
    }

    private void setupListeners() {
    }

    @Override
    public View createView(@NonNull JSON json) {
        TemplateHeaderData data = json.toJavaObject(TemplateHeaderData.class);
        // A null conversion result returns null and leaves the current header as it was.
        if (data == null) {
            return null;
        }

        // 高度设置
        if (data.height > 0) {
            // Positive heights go through TemplateUtils.toPx. Zero or negative heights fall back
            // to the height_item_50 dimension rather than collapsing, unlike the footer.
            TemplateUtils.setViewHeight(TemplateUtils.toPx(data.height), rootView);
        } else {
            TemplateUtils.setViewHeight(UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.height_item_50), rootView);
        }

        // 背景色设置
        String bgPicUrl = data.bgPicUrl;
        // Because the token is replaced on every call, including the colour path, any older
        // pending image callback returns without touching the background.
        final Object token = new Object();
        bgRequestToken = token;
        if (StringUtils.isNotEmpty(bgPicUrl)) {
            ImageLoader.loadWithListener(bgPicUrl, new ImageListener() {
                @Override
                public void onSizeReady(int oWidth, int oHeight) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable failed) {
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource) {
                    // Ignores the bitmap when a newer createView call has replaced the token.
                    if (token != bgRequestToken) {
                        return;
                    }
                    rootView.setBackground(new BitmapDrawable(getResources(), resource));
                }
            });
        } else {
            String bgColor = data.bgColor;
            if (StringUtils.isNotEmpty(bgColor)) {
                rootView.setBackgroundColor(UICompatUtils.parseColor(bgColor));
            } else {
                // The default background here is white, whereas the footer defaults to
                // transparent.
                rootView.setBackgroundColor(UICompatUtils.getColor(getContext(), R.color.color_white));
            }
        }

        // Title
        String title = data.title;
        // Null or empty titles become an empty string, so a reused header never shows a stale
        // title.
        titleView.setText(StringUtils.isNotEmpty(title) ? title : "");

        // Menu
        TemplateHeaderData.MenuData menu = data.menu;
        if (menu != null) {
            String menuText = menu.text;
            menuTextView.setText(StringUtils.isNotEmpty(menuText) ? menuText : "");
            // The icon view is shown only when an icon URL is present; otherwise it is set to GONE
            // so it takes no space.
            if (StringUtils.isNotEmpty(data.menu.icon)) {
                ImageLoader.loadInto(menuIconView, data.menu.icon);
                menuIconView.setVisibility(View.VISIBLE);
            } else {
                menuIconView.setVisibility(View.GONE);
            }
            // A new debounced listener replaces any earlier one on each call, so a click navigates
            // to the link from the most recently applied payload.
            menuView.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    RouterNavigator.navigateSimple(data.menu.link);
                }
            });
            menuView.setVisibility(View.VISIBLE);
        } else {
            // Without a menu object the whole menu area is hidden.
            menuView.setVisibility(View.GONE);
        }

        return this;
    }
}
