/*
 * Callbacks from BannerView for page selection and for banner taps carrying a link bundle.
 */
package com.ixlavel.trust.home.template.template.banner.view;

import android.os.Bundle;
import android.view.View;

public interface SlidingBannerListener {
    void onPageSelected(int pageIndex);

    void onBannerClick(View v, Bundle extra);
}
