/*
 * Builds a configurable footer view from JSON: createView converts the payload to FooterData,
 * applies its height and background to the inflated root layout, and returns this same instance.
 * The constructors inflate the layout and bind the root view first, so createView only works on a
 * constructed instance. A token field links each background image request to the newest call, so a
 * slow load from an earlier call cannot overwrite a later setting.
 */
package com.ixlavel.trust.home.template.footer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.TemplateUtils;
import com.ixlavel.trust.home.template.footer.model.FooterData;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.template.FooterViewFactory;

public class TemplateFooter extends RelativeLayout implements FooterViewFactory {
    private View rootView;

    private Object bgRequestToken;

    public TemplateFooter(Context context) {
        this(context, null);
    }

    public TemplateFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.inflate(context, getRootLayoutId(), this);
        bindViews();
        setupListeners();
    }

    private int getRootLayoutId() {
        return R.layout.view_template_footer;
    }

    private void bindViews() {
        rootView = findViewById(R.id.layout_template_footer_root);
    }

    private void setupListeners() {
    }

    @Override
    public View createView(@NonNull JSON json) {
        FooterData data = json.toJavaObject(FooterData.class);
        // A null conversion result yields null instead of a view, and the previous height and
        // background stay as they were.
        if (data == null) {
            return null;
        }

        // 高度设置
        if (data.height > 0) {
            // Positive heights are converted with TemplateUtils.toPx, while zero or negative
            // heights collapse the footer to 0 px.
            TemplateUtils.setViewHeight(TemplateUtils.toPx(data.height), rootView);
        } else {
            TemplateUtils.setViewHeight(0, rootView);
        }

        // 背景色设置
        String bgPicUrl = data.backgroundPicUrl;
        // A new token is stored on every call, even when the colour path runs, so any image still
        // loading from an earlier call is ignored when it arrives.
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
                    // Drops the bitmap if createView has run again since this request started.
                    if (token != bgRequestToken) {
                        return;
                    }
                    rootView.setBackground(new BitmapDrawable(getResources(), resource));
                }
            });
        } else {
            String bgColor = data.backgroundColor;
            if (StringUtils.isNotEmpty(bgColor)) {
                rootView.setBackgroundColor(UICompatUtils.parseColor(bgColor));
            } else {
                // With neither an image URL nor a colour, the footer falls back to a transparent
                // background.
                rootView.setBackgroundColor(UICompatUtils.getColor(getContext(), R.color.color_transparent));
            }
        }

        return this;
    }
}
