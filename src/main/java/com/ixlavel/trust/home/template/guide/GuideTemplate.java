/*
 * Binds one TemplateItem to a guide card made of a picture and a button, and shows each part only
 * when its own text field is non-empty. The picture and the button both send a debounced click to
 * the item's link through RouterNavigator, so they lead to the same place. bindData relies on the
 * views that bindView caches. A null item hides the whole card.
 */
package com.ixlavel.trust.home.template.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.ContentTemplate;

public class GuideTemplate extends ContentTemplate<TemplateItem> {
    /**
     * The inflated template root, which is shown or hidden as a whole depending on whether an item
     * was bound.
     */
    private View rootView;

    private ImageView pictureView;
    private ShapeButton jumpButton;

    @Override
    protected int getLayoutId() {
        return R.layout.template_guide;
    }

    @Override
    protected void bindView(View view) {
        rootView = view;
        pictureView = view.findViewById(R.id.iv_guide_pic);
        jumpButton = view.findViewById(R.id.btn_guide_jump);
    }

    @Override
    protected void bindData(Context context, final TemplateItem item) {
        // Each branch sets visibility explicitly because the same views are bound again, and an
        // earlier call may have left them hidden.
        if (item != null) {
            String picUrl = item.picUrl;
            if (StringUtils.isNotEmpty(picUrl)) {
                ImageLoader.loadInto(pictureView, picUrl);
                pictureView.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // The final item parameter is captured, so the link is read when the click
                        // happens rather than when the listener is set.
                        RouterNavigator.navigateSimple(item.link);
                    }
                });
                pictureView.setVisibility(View.VISIBLE);
            } else {
                // Only visibility changes here, so a listener from an earlier bind stays attached
                // while the picture is gone.
                pictureView.setVisibility(View.GONE);
            }

            String title = item.title;
            if (StringUtils.isNotEmpty(title)) {
                jumpButton.setText(title);
                jumpButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        RouterNavigator.navigateSimple(item.link);
                    }
                });
                jumpButton.setVisibility(View.VISIBLE);
            } else {
                jumpButton.setVisibility(View.GONE);
            }

            // Needed because an earlier bind with a null item may have left the root hidden.
            rootView.setVisibility(View.VISIBLE);

        } else {
            rootView.setVisibility(View.GONE);
        }
    }

}
