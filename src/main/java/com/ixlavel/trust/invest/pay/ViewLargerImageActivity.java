package com.ixlavel.trust.invest.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.pay.view.ImagePagerAdapter;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.page.BizActivity;

import java.util.ArrayList;

/**
 * Full-screen pager over image URLs or paths, with a "current/total" title.
 */
public class ViewLargerImageActivity extends BizActivity<ViewLargerImageViewModel> {
    private FrameLayout statusBarLayout;
    private View backView;
    private TextView titleView;
    private ViewPager imagePager;
    private ImagePagerAdapter pagerAdapter;

    /**
     * 创建intent
     *
     * @param context  上下文
     * @param position 位置
     * @param ids      内容链接
     * @return 内容
     */
    public static Intent getIntent(Context context, int position, ArrayList<String> ids) {
        // position is the start page; the ViewModel clamps it to the last image.
        Intent intent = new Intent(context, ViewLargerImageActivity.class);
        intent.putExtra("currentPosition", position);
        intent.putStringArrayListExtra("imageList", ids);
        return intent;
    }

    @Override
    public void onViewModelObserver() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_larger_image;
    }

    @Override
    public void bindView(View rootView) {
        statusBarLayout = (FrameLayout) findViewById(R.id.frame_view_larger_image_status_bar);
        backView = (View) findViewById(R.id.layout_view_larger_image_left_back);
        titleView = (TextView) findViewById(R.id.tv_view_larger_image_title);
        imagePager = (ViewPager) findViewById(R.id.vp_view_larger_image_images);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        // The status bar placeholder is sized only on API 23 and later, and only when the height
        // is known.
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            setStatusBarDark(false);
        }
        getTitleBar().setVisible(false);

        backView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        final ArrayList<String> imageList = getViewModel().getImageList();
        int currentPosition = getViewModel().getCurrentPosition();

        // With no images the title reads "0/0" and no adapter is set.
        if (imageList == null || imageList.isEmpty()) {
            titleView.setText("0/0");
            return;
        }

        // count is fixed when the pager is built, and the listener uses it for every page title.
        final int count = imageList.size();

        // The title is 1-based: position 0 of 3 images reads "1/3".
        titleView.setText(String.format("%s/%s", currentPosition + 1, count));

        pagerAdapter = new ImagePagerAdapter(getContext(), imageList);
        imagePager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager has pages to move to.
        imagePager.setCurrentItem(currentPosition);
        imagePager.c(new ViewPager.h() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(String.format("%s/%s", position + 1, count));
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
