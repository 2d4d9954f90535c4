package com.ixlavel.trust.home.template.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.product.remote.model.ProductHomepageData;
import com.ixlavel.trust.home.template.header.model.TemplateHeaderData;
import com.ixlavel.trust.home.template.template.product.view.CategoryProductListView;
import com.ixlavel.trust.home.template.template.product.view.FitHeightViewPager;
import com.ixlavel.trust.home.template.template.product.view.SlidingTabView;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to four product categories as tabs above a ViewPager. Each page is a
 * CategoryProductListView that loads products for its category code, and an optional header menu
 * sits beside the tabs. bindView hands tabView the tabTitles list once, and bindData refills that
 * list and pageViews in place, then calls buildTabs and notifies the adapter. Selection stays in
 * sync both ways: picking a tab moves the pager, and a page change selects the tab. Null data, or
 * data without categories, hides the root.
 */
public class ProductCategoryTemplate extends ContentTemplate<ProductHomepageData> {

    private View rootView;
    private SlidingTabView tabView;
    private View menuView;
    private TextView menuText;
    private ImageView menuIcon;
    private FitHeightViewPager pager;

    /**
     * This same instance goes to tabView in bindView, which is why it is cleared and refilled
     * rather than replaced.
     */
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * The pager's pages; the adapter returns these views directly as its page objects.
     */
    private final List<View> pageViews = new ArrayList<>();
    private final PagerAdapter pagerAdapter = new PagerAdapter() {

        // Stays true once notifyDataSetChanged has run. After that, every later notify reports
        // every page as removed.
        private boolean dataChanged;

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object is the page view itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but stays in pageViews, so instantiateItem can
            // add it back later.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Once the data has changed, every page is rebuilt
            if (dataChanged) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before calling super because ViewPager calls getItemPosition during that call.
            dataChanged = true;
            super.notifyDataSetChanged();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step when the user swipes between pages.
            tabView.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.template_product_category;
    }

    @Override
    protected void bindView(View view) {
        rootView = view;
        tabView = view.findViewById(R.id.view_product_category_tab);
        menuView = view.findViewById(R.id.layout_product_category_menu);
        menuText = view.findViewById(R.id.tv_product_category_menu_text);
        menuIcon = view.findViewById(R.id.iv_product_category_menu_icon);
        pager = view.findViewById(R.id.vp_product_category_container);

        // Passes the list reference; it is still empty at this point and is filled by bindData.
        tabView.setData(tabTitles);
        tabView.setTabChangeListener(new SlidingTabView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                pager.setCurrentItem(tabIndex);
            }
        });

        // Removing first means a repeated bindView call does not register the listener twice.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void bindData(Context context, ProductHomepageData data) {
        if (data == null) {
            rootView.setVisibility(View.GONE);
        } else {
            final TemplateHeaderData.MenuData headerMenu = data.headerMenu;
            if (headerMenu != null) {
                String text = headerMenu.text;
                // A missing menu text is shown as an empty string rather than leaving the previous
                // text.
                menuText.setText(!StringUtils.isNotEmpty(text)
                    ? ""
                    : text);

                String iconUrl = headerMenu.icon;
                if (StringUtils.isNotEmpty(iconUrl)) {
                    ImageLoader.loadInto(menuIcon, iconUrl);
                    menuIcon.setVisibility(View.VISIBLE);
                } else {
                    menuIcon.setVisibility(View.GONE);
                }

                menuView.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // headerMenu is final so the listener can read its link when clicked.
                        RouterNavigator.navigateSimple(headerMenu.link);
                    }
                });
                menuView.setVisibility(View.VISIBLE);
            } else {
                menuView.setVisibility(View.GONE);
            }

            List<ProductHomepageData.ProductCategory> categories = data.categories;
            if (categories == null || categories.isEmpty()) {
                // The header menu may already have been set up above, but the whole root is hidden
                // anyway.
                rootView.setVisibility(View.GONE);
            } else {
                if (categories.size() > 4) {
                    // subList is a view of the source list and is only read. Example: six
                    // categories keep the first four, so there are at most four tabs and pages.
                    categories = categories.subList(0, 4);
                }
                // Both lists are cleared together so that tab i and page i always describe the
                // same category.
                tabTitles.clear();
                pageViews.clear();

                // The limit equals the page count, so every page stays attached once it has been
                // created; for example, four categories give a limit of 4.
                pager.setOffscreenPageLimit(categories.size());
                for (ProductHomepageData.ProductCategory c : categories) {
                    tabTitles.add(c.desc);
                    CategoryProductListView listView = new CategoryProductListView(context);
                    // Products load for every category during bind, not only when its page is
                    // selected.
                    listView.loadProducts(c.code);
                    pageViews.add(listView);
                }

                // buildTabs runs after tabTitles is filled, and the notify runs after pageViews is
                // filled so that getCount sees the new size.
                tabView.buildTabs();
                pagerAdapter.notifyDataSetChanged();

                rootView.setVisibility(View.VISIBLE);
            }
        }
    }
}
