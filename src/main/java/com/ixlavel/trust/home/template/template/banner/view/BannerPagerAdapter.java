/*
 * Supplies image pages to a ViewPager for an endlessly looping banner: getCount reports
 * Integer.MAX_VALUE for two or more items, and instantiateItem maps any position back onto the
 * list with a modulo. Views removed in destroyItem go into a pool that instantiateItem drains
 * before it creates new ImageViews. A single debounced click listener reads each page's list index
 * from the view's tag and forwards it to the registered OnItemClickListener.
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

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Held by reference, so changes the owner makes to this list show up the next time a page is
     * instantiated.
     */
    private List<TemplateItem> items;
    private LinkedList<View> recycledViews;

    private ImageOptions imageOptions;

    private BannerPagerAdapter.OnItemClickListener listener;

    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag(R.id.tag));
            }
        }
    };

    interface OnItemClickListener {
        void onItemClick(View v, int pageIndex);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public BannerPagerAdapter(Context context, List<TemplateItem> items) {
        imageOptions = ImageOptions.create()
                .placeholder(R.color.color_place_holder)
                .error(R.color.color_place_holder);

        recycledViews = new LinkedList<>();

        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        // An empty or null list gives no pages. A single item gives one page, so a lone banner
        // cannot be swiped around.
        if (items == null || items.size() < 1) {
            return 0;
        } else if (items.size() == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (recycledViews.size() == 0) {
            view = new ImageView(context);
        } else {
            // Reuses the oldest pooled view. Every pooled view was created here as an ImageView,
            // which the cast below relies on.
            view = recycledViews.removeFirst();
        }
        // For example, with 3 items, position 7 gives 7 % 3 = 1, the second item.
        int pageIndex = position % items.size();
        TemplateItem item = items.get(pageIndex);

        ImageView imageView = (ImageView) view;
        // The tag stores the list index, not the pager position, for the click listener to read.
        imageView.setTag(R.id.tag, pageIndex);
        imageView.setOnClickListener(clickListener);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadWithOptions(imageView, item.picUrl, imageOptions);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
