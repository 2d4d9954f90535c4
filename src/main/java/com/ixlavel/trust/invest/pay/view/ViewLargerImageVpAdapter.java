/*
 * Shows a list of image URLs as ViewPager pages. A fresh ImageView is created for each page and
 * removed when the pager destroys it, and the view itself serves as the page key.
 */
package com.ixlavel.trust.invest.pay.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvonia.common.base.image.ImageLoader;

import java.util.List;

public class ViewLargerImageVpAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;

    public ViewLargerImageVpAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager requests none from instantiateItem.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ImageLoader.loadInto(imageView, imageUrls.get(position));
        // Each page fills the container's width, and its height follows the loaded image.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
