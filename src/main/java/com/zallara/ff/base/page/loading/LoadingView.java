/*
 * Inflates the loading layout into this FrameLayout and exposes its container, icon and label as
 * public fields, which LoadingPresenter restyles. Every instance starts with the animated loading
 * drawable and the default caption, using the caption size and title color from the page theme.
 */
package com.zallara.ff.base.page.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonia.common.base.image.ImageLoader;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageTextSizes;

public class LoadingView extends FrameLayout {
    public LinearLayout loadingLayout;
    public ImageView loadingIcon;
    public TextView loadingText;

    public LoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingIcon = findViewById(R.id.iv_loading);
        loadingText = findViewById(R.id.txt_loading);
        loadingText.setTextSize(PageTextSizes.getInstance().getCaptionSize());
        loadingText.setTextColor(PageColors.getInstance().getTitleColor());
        setupLoadingViews();
    }

    /**
     * Defaults are applied at construction; callers override the icon or text afterwards.
     */
    private void setupLoadingViews() {
        ImageLoader.loadInto(loadingIcon, R.drawable.ic_loading_gif);
        loadingText.setVisibility(VISIBLE);
        loadingText.setText("加载中...");
    }

    /**
     * Also forces the label visible, in case a caller hid it.
     */
    public void setText(String text) {
        loadingText.setText(text);
        loadingText.setVisibility(VISIBLE);
    }
}
