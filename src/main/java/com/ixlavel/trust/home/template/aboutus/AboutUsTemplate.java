/*
 * Renders the about-us block as one tappable picture: bindView caches the root and image view, and
 * bindData fills them from a TemplateItem.
 */
package com.ixlavel.trust.home.template.aboutus;

import android.content.Context;
import android.view.View;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.FitHeightImageView;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.ContentTemplate;

/**
 * @Description: 关于我们
 */
public class AboutUsTemplate extends ContentTemplate<TemplateItem> {

    /**
     * Both view fields stay null until bindView runs, so bindData depends on bindView having run
     * first.
     */
    private FitHeightImageView picture;

    private View rootView;

    @Override
    protected void bindView(View root) {
        rootView = root;
        picture = root.findViewById(R.id.iv_about_us_pic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_about_us;
    }

    @Override
    protected void bindData(Context context, TemplateItem item) {
        // Without an item or picture URL the whole block is hidden; a later bind with a picture
        // makes it visible again at the end.
        if (item == null || !StringUtils.isNotEmpty(item.picUrl)) {
            rootView.setVisibility(View.GONE);
            return;
        }

        ImageLoader.loadInto(picture, item.picUrl);
        // The click navigates to item.link as given, without checking it for emptiness.
        picture.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterNavigator.navigateSimple(item.link);
            }
        });
        rootView.setVisibility(View.VISIBLE);
    }
}
