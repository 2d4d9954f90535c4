/*
 * Builds a full-page placeholder view: a vertical, centered LinearLayout that inflates a picture,
 * a tip text and an outlined action button, styles them from the shared page color and text-size
 * singletons, and consumes every touch. The setters each forward to one child view and return the
 * layout itself, so calls can be chained.
 */
package com.zallara.ff.base.page.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageTextSizes;

public class DefaultPageLayout extends LinearLayout {
    public TextView  tipView;
    public ImageView pictureView;
    public ShapeButton actionButton;

    public DefaultPageLayout(Context context) {
        super(context);
        initView(context);
    }

    public DefaultPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 防止点击穿透
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // Inflating with attachToRoot true adds the children straight into this layout; the
        // findViewById calls below depend on running after this.
        LayoutInflater.from(context).inflate(R.layout.layout_default_page, this, true);
        actionButton = findViewById(R.id.btn_action);
        pictureView = findViewById(R.id.iv_default_page_picture);
        tipView = findViewById(R.id.tv_default_page_tip);
        // Colors and text size are read once here, when the layout is constructed.
        tipView.setTextColor(PageColors.getInstance().getTitleColor());
        tipView.setTextSize(PageTextSizes.getInstance().getBodySize());
        actionButton.setStrokeColor(PageColors.getInstance().getPrimaryColor());
        actionButton.setTextColor(PageColors.getInstance().getPrimaryColor());
    }

    public DefaultPageLayout setActionText(String text) {
        actionButton.setText(text);
        return this;
    }

    public DefaultPageLayout setActionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space and the picture and tip
        // stay centered.
        actionButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public DefaultPageLayout setActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
        return this;
    }

    public DefaultPageLayout setPictureResource(int pictureId) {
        pictureView.setImageResource(pictureId);
        return this;
    }

    public DefaultPageLayout setTipText(String text) {
        tipView.setText(text);
        // Setting text also forces the tip visible, even if it was hidden before.
        tipView.setVisibility(VISIBLE);
        return this;
    }

}
