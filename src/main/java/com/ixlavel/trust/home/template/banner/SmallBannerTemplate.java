/*
 * Shows the small picture carousel under the main banner, with the same paging and click dispatch
 * as BannerTemplate but without an auto-scroll timer in this class.
 */
package com.ixlavel.trust.home.template.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.ixlavel.trust.home.template.template.banner.view.BannerView;
import com.ixlavel.trust.home.template.template.banner.view.SlidingBannerListener;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class SmallBannerTemplate extends ContentTemplate<List<TemplateItem>> {

    private BannerView bannerView;

    private int currentIndex;

    private List<TemplateItem> items;

    private SlidingBannerListener pageListener = new SlidingBannerListener() {
        @Override
        public void onBannerClick(View view, Bundle data) {
            dispatchEvent(data);
        }

        @Override
        public void onPageSelected(int index) {
            currentIndex = index;
        }
    };

    @Override
    protected void bindView(View root) {
        bannerView = root.findViewById(R.id.bv_banner_banner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_small_banner;
    }

    @Override
    protected void bindData(Context context, List<TemplateItem> data) {
        // An empty or missing list hides only the banner view, not the template root.
        if (data == null || data.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        items = data;
        int itemCount = items.size();
        // A first bind moves the index from 0 to a multiple of the item count, e.g. 4 items give
        // 400; later binds keep the page reported through onPageSelected.
        if (currentIndex == 0 && itemCount != 1) {
            currentIndex = 100 * itemCount;
        }

        bannerView.setOnSlidingBannerListener(pageListener);
        bannerView.setItems(items, currentIndex);

        bannerView.setVisibility(View.VISIBLE);
    }
}
