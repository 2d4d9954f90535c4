/*
 * Stacks one full-width picture per item that has a non-empty URL, with a 10dp gap between
 * pictures. Each picture navigates to its item's link within the given Context when clicked.
 * ImageViews come from PictureImageCache keyed by URL, and a cached view is reused only if it has
 * no parent; otherwise a new one is created and registered. A null or empty list hides the root. A
 * list where no item has a URL still shows the root, with an empty container.
 */
package com.ixlavel.trust.home.template.picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class PictureTemplate extends ContentTemplate<List<TemplateItem>> {

    private View rootView;
    private LinearLayout container;
    /**
     * Built once in the constructor and shared by every picture load of this instance.
     */
    private ImageOptions imageOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.template_picture;
    }

    public PictureTemplate() {
        // The same placeholder colour fills a picture while it loads and when loading fails.
        imageOptions = ImageOptions.create().placeholder(R.color.color_place_holder).error(R.color.color_place_holder);
    }

    @Override
    protected void bindView(View view) {
        rootView = view;
        container = view.findViewById(R.id.linear_picture_pictures);
    }

    @Override
    protected void bindData(Context context, List<TemplateItem> list) {
        if (list == null || list.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            // Detaching the previous pictures sets their parent to null, which lets the cache
            // return them again during this loop.
            container.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final TemplateItem item = list.get(i);
                if (item != null) {
                    String url = item.picUrl;
                    if (StringUtils.isNotEmpty(url)) {
                        // Reuse the cached view for this URL unless it is still attached elsewhere
                        ImageView imageView = PictureImageCache.getImage(url);
                        if (imageView == null || imageView.getParent() != null) {
                            // If a list has the same URL twice, the second lookup finds the first
                            // view already attached, so a new view is made and replaces the cache
                            // entry.
                            imageView = new ImageView(context);
                            PictureImageCache.putImage(url, imageView);
                        }
                        // Together with MATCH_PARENT width and WRAP_CONTENT height, this lets the
                        // view's height follow the picture's aspect ratio.
                        imageView.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The check uses the list index, including skipped entries. With three
                        // items, indices 0 and 1 get the 10dp bottom margin and index 2 gets none.
                        if (i < list.size() - 1) {
                            params.setMargins(0, 0, 0, DimenUtil.dp2px(10.0F));
                        }
                        imageView.setLayoutParams(params);
                        // A reused view is given a new listener so that it navigates to the
                        // current item, not the one from an earlier bind.
                        imageView.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                RouterNavigator.navigateInContext(context, item.link);
                            }
                        });
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Loads with the shared placeholder and error options.
                        ImageLoader.loadWithOptions(imageView, url, imageOptions);
                        container.addView(imageView);
                    }
                }
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
