package com.ixlavel.trust.home.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.TabActivity;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.AppUtils;
import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.page.BizActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BizActivity {

    private ViewPager pager;

    private ImageView nextButton;

    private List<ImageView> pages = new ArrayList<>();

    private ImageView createPageImage(@DrawableRes int resId) {
        ImageView imageView = new ImageView(this.getApplicationContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setImageResource(resId);

        return imageView;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {

        getTitleBar().setVisible(false);

        ScreenUtils.setStatusBarTranslucent(this);

        CacheManager.primaryCache.put("cache_key_app_version",
                AppUtils.getVersionCode(getContext()));

        // 按屏幕宽高比例选择引导图
        if (ScreenUtils.getScreenWidth(getContext()) * 2 > ScreenUtils.getScreenHeight(getContext())) {
            pages.add(createPageImage(R.drawable.background_guide_1080_2));
            pages.add(createPageImage(R.drawable.background_guide_1080_3));
        } else {
            pages.add(createPageImage(R.drawable.background_guide_1440_2));
            pages.add(createPageImage(R.drawable.background_guide_1440_3));
        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView imageView = pages.get(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        pager.setAdapter(pagerAdapter);

        pager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == pages.size() - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                startActivity(new Intent(GuideActivity.this, TabActivity.class));
                finish();
            }
        });

    }

    @Override
    public void bindView(View contentView) {

        pager = findViewById(R.id.vp_guide_pages);

        nextButton = findViewById(R.id.iv_guide_next);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onViewModelObserver() {

    }
}
