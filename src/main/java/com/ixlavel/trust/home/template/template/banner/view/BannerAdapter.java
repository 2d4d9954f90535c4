/*
 * Supplies a ViewPager with banner images from a list of TemplateItem entries, and presents more
 * than one banner as an effectively endless loop. instantiateItem maps each pager position onto a
 * banner by modulo and reuses ImageViews that destroyItem parks in recycledViews. It also tags
 * each view with its banner index. One shared debounced click listener reads that tag and forwards
 * the index to the registered OnPageItemClickListener.
 */
package com.ixlavel.trust.home.template.template.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.ui.click.DebounceClickListener;

import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<TemplateItem> banners;
    /**
     * The placeholder colour shows while an image loads and also replaces one that fails.
     */
    private ImageOptions glideOptions = ImageOptions.create()
            .placeholder(R.color.color_place_holder)
            .error(R.color.color_place_holder);
    /**
     * Views removed by destroyItem wait here for instantiateItem to reuse them, so paging through
     * endless positions does not keep allocating ImageViews.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();

    interface OnPageItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnPageItemClickListener listener;

    public BannerAdapter(Context context, List<TemplateItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        if (banners == null || banners.size() < 1) {
            return 0;
        }
        // A single banner is not looped; otherwise the pager scrolls endlessly.
        return banners.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View convertView = (View) object;
        container.removeView(convertView);
        recycledViews.add(convertView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * One instance serves every page and takes the banner index from the view's R.id.tag. Clicks
     * are ignored while no listener is set.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag(R.id.tag));
            }
        }
    };

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imageView;
        if (recycledViews.size() == 0) {
            imageView = new ImageView(context);
        } else {
            imageView = recycledViews.removeFirst();
        }

        // Turns the pager position into a banner index: with 3 banners, position 7 gives 7 % 3 =
        // 1. An empty list reports a count of 0, so the pager requests no items here.
        position = position % banners.size();
        TemplateItem item = banners.get(position);
        ImageView bannerImageView = (ImageView) imageView;
        // The stored value is the banner index rather than the pager position, so the listener
        // receives an index valid for banners.
        imageView.setTag(R.id.tag, position);
        imageView.setOnClickListener(clickListener);
        bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadWithOptions(bannerImageView, item.picUrl, glideOptions);
        container.addView(imageView);
        return imageView;
    }

    public void setOnItemClickListener(OnPageItemClickListener listener) {
        this.listener = listener;
    }
}
