/*
 * Shows one image tip from an item's picture URL and hides the whole view when there is nothing to
 * show. bindView keeps the root and image views, and bindData later fills and toggles them.
 */
package com.ixlavel.trust.home.bottomtip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.template.ContentTemplate;

/**
 * 底部提示
 */
public class BottomTipHolder extends ContentTemplate<TemplateItem> {

    private View tipView;
    private ImageView tipImage;

    @Override
    protected void bindView(View contentView) {

        tipView = contentView;

        tipImage = contentView.findViewById(R.id.iv_bottom_tip_pic);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_bottom_tip;
    }

    @Override
    protected void bindData(Context context, TemplateItem data) {

        // A null item or an empty URL collapses the view with GONE so it leaves no blank gap, and
        // the early return skips the image load.
        if (data == null || StringUtils.isEmpty(data.picUrl)) {
            tipView.setVisibility(View.GONE);
            return;
        }

        ImageLoader.loadInto(tipImage, data.picUrl);

        tipView.setVisibility(View.VISIBLE);

    }

}
