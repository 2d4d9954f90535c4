/*
 * Builds the bottom bar of four tabs (home, product, discovery, mine), each backed by a fragment
 * that is reused from the fragment manager when one with the same page name already exists.
 * Selecting a tab plays a short scale animation on its icon, and clicks may be intercepted. A
 * click by a user who isn't logged in starts LoginService.requireLogin and selects the tab on
 * success. With the product-login config on, a logged-in click on the product tab fetches user
 * info through LoginStateCallback, which may start account opening via LoginResultCallback. The
 * loginPending and switchPending flags keep one such flow running at a time.
 */
package com.ixlavel.trust.home.tab;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import androidx.collection.ArrayMap;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.base.BaseTabFragment;
import com.ixlavel.trust.home.tab.fragment.DiscoveryFragment;
import com.ixlavel.trust.home.tab.fragment.HomeFragment;
import com.ixlavel.trust.home.tab.fragment.MineFragment;
import com.ixlavel.trust.home.tab.fragment.ProductFragment;
import com.ixlavel.trust.home.tab.view.DefaultTabItem;
import com.ixlavel.trust.home.tab.view.IndexTabLayout;
import com.ixlavel.trust.home.tab.view.TabItem;
import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

/**
 * 首页tab管理
 */
public class IndexTabManager implements IndexTabLayout.TabClickListener, IndexTabLayout.OnTabChangeListener, LifecycleObserver {

    /**
     * 初始化默认选中tab
     */
    private int currentTab = 0;

    private AnimationSet tabAnimation;

    private IndexTabLayout tabLayout;

    FragmentActivity activity;

    /**
     * Index-to-tag map in the same order as addTabs, turning an index from selectTab into the tag
     * the layout selects by.
     */
    private static final Map<Integer, String> tabNames = new ArrayMap<>();

    /**
     * True while a requireLogin flow is open; every callback outcome clears it, so taps during the
     * flow are intercepted without starting another.
     */
    private boolean loginPending = false;

    /**
     * Package-visible so LoginStateCallback and LoginResultCallback can clear it when their step
     * ends; while true, product-tab clicks are intercepted without fetching user info again.
     */
    boolean switchPending = false;

    static {
        tabNames.put(0, "home");
        tabNames.put(1, "product");
        tabNames.put(2, "discovery");
        tabNames.put(3, "mine");
    }

    /**
     * Passed unchanged as the padding of every tab item.
     */
    private static final int[] tabSequence = {0, 2, 0, 4};

    private String getTabName(int index) {
        // Indexes 0 to 3 give the tags from addTabs; any other index gets null from the map and,
        // when StringUtils.isEmpty rejects it, the tag at currentTab is used, so selectTab(9)
        // selects the home tab.
        String tab = tabNames.get(index);
        if (StringUtils.isEmpty(tab)) {
            tab = tabNames.get(currentTab);
        }

        return tab;
    }

    /**
     * Scales from 70% to full size around the view's centre over 100 ms; the one AnimationSet is
     * reused for every tab.
     */
    private void initAnimation() {
        tabAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        tabAnimation.addAnimation(scaleAnimation);
    }

    public IndexTabManager(FragmentActivity activity, IndexTabLayout tabLayout, Lifecycle lifecycle) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        lifecycle.addObserver(this);
        setup();
    }

    private void setup() {
        tabLayout.setSlideEnabled(false)
                .setTabBackgroundHeight(false, activity.getResources().getDimensionPixelOffset(R.dimen.main_tab_height))
                .setTabBackgroundResource(R.drawable.index_tab_bg)
                .setTabClickListener(this)
                .addTabSelectedListener(this);

        addTabs();

        // currentTab is never reassigned in this class, so the bar always opens on position 0.
        tabLayout.setCurrentTab(currentTab);

        initAnimation();
    }

    private boolean isGifFile(String path) {
        boolean isGif = false;
        try {
            FileInputStream FIS = new FileInputStream(new File(path));
            int[] flags = new int[5];

            flags[0] = FIS.read();
            flags[1] = FIS.read();
            flags[2] = FIS.read();
            flags[3] = FIS.read();

            FIS.skip(FIS.available() - 1);
            flags[4] = FIS.read();

            FIS.close();

            // "GIF8" header and ';' trailer
            if (flags[0] == 0x47 && flags[1] == 0x49 && flags[2] == 0x46 &&
                    flags[3] == 0x38 && flags[4] == 0x3b)
                isGif = true;
        } catch (Exception e) {
            isGif = false;
        }
        return isGif;
    }

    private void addTabs() {
        // Tags here must match the keys of tabNames and the page names checked in createFragment,
        // since selectTab and fragment reuse look tabs up by them.
        addTab("home", "首页", R.drawable.selector_tab_home);
        addTab("product", "产品", R.drawable.selector_tab_product);
        addTab("discovery", "财富广场", R.drawable.selector_tab_discovery);
        addTab("mine", "我", R.drawable.selector_tab_my);

        tabLayout.setupWithFragmentManager(activity.getSupportFragmentManager());
    }

    private void addTab(String tag, String tabName, int drawable) {
        // Both colours are parsed for each tab, the first for selected text and the second for
        // unselected text.
        String selectColor = "#4B5E86";
        String unSelectColor = "#999999";
        int normalColor = Color.parseColor(unSelectColor);
        int selectedColor = Color.parseColor(selectColor);
        Fragment fragment = createFragment(tag);
        // Icon size comes from integer resources read through the application context and is the
        // same for all tabs.
        int iconWidth = AppContext.getAppContext().getResources().getInteger(R.integer.main_tab_icon_width);
        int iconHeight = AppContext.getAppContext().getResources().getInteger(R.integer.main_tab_icon_height);
        addTabItem(tag, tabName, normalColor, selectedColor, ContextCompat.getDrawable(activity, drawable), iconWidth, iconHeight, fragment);
    }

    private void addTabItem(String tag, String text, int textColor, int selectTextColor, Drawable drawable, int iconWidth, int iconHeight, Fragment fragment) {
        DefaultTabItem.TabItemBuilder tabItemBuilder = new DefaultTabItem.TabItemBuilder(activity)
                .setText(text)
                .setTextSize(10)
                .setTextColor(textColor)
                .setSelectedTextColor(selectTextColor)
                .setIcon(drawable)
                .setIconWidth(iconWidth)
                .setIconHeight(iconHeight)
                .setPadding(tabSequence);
        TabItem tabItem = tabItemBuilder.build();
        tabLayout.addTabWithTag(tag, tabItem, fragment);
    }

    /**
     * icon的动画
     */
    private void playIconAnimation(View v) {
        // A tab item without an icon view gets no animation.
        if (v == null) {
            return;
        }
        v.startAnimation(tabAnimation);
    }

    private Fragment createFragment(String pageName) {
        // A fragment the fragment manager already holds, such as one restored after the activity
        // is recreated, is reused so no duplicate is created; an unknown name leaves null.
        Fragment target = findExistingFragment(pageName);
        switch (pageName) {
            case "home":
                if (target == null) {
                    target = new HomeFragment();
                }
                break;
            case "product":
                if (target == null) {
                    target = new ProductFragment();
                }
                break;
            case "discovery":
                if (target == null) {
                    target = new DiscoveryFragment();
                }
                break;
            case "mine":
                if (target == null) {
                    target = new MineFragment();
                }
                break;
        }
        return target;
    }

    private Fragment findExistingFragment(String pageName) {
        // Matches only BaseTabFragment instances whose getPageName equals the tag; the first match
        // wins.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment f : fragments) {
                if (f instanceof BaseTabFragment) {
                    String name = ((BaseTabFragment) f).getPageName();
                    if (StringUtils.isEqual(name, pageName)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    public boolean isCurrentTab() {
        // True when the layout shows position 0, since currentTab stays 0.
        return tabLayout.getCurrentTabPosition() == currentTab;
    }

    public void selectTab(int index) {
        // Selects by tag through getTabName, so an out-of-range index falls back as described
        // there.
        tabLayout.setCurrentTab(getTabName(index));
    }

    public void reselectCurrentTab() {
        // Returns the layout to position 0; TabActivity uses this for the back key.
        tabLayout.setCurrentTab(currentTab);
    }

    @Override
    public void onTabSelected(int position, TabItem tab) {
        playIconAnimation(tab.getTabIconView());
    }

    @Override
    public void onTabClick(int position, TabItem tab) {
    }

    @Override
    public boolean interceptTabClick(int position, TabItem tab) {
        // Logged-in users pass straight through, except on the product tab (position 1) when
        // AppConfig requires login for it.
        if (ServiceLocator.get(UserSession.class).isLoggedIn()) { // 已登录
            if (position == 1 && ServiceLocator.get(AppConfig.class).isProdNeedLogin()) {
                UserSession session = ServiceLocator.get(UserSession.class);
                // An opened account passes; otherwise the click is intercepted and, unless a check
                // is already running, user info is fetched and LoginStateCallback finishes the
                // switch.
                if (session.isOpenAccount()) {
                    return false;
                } else {
                    if (!switchPending) {
                        switchPending = true;
                        session.fetchUserInfo(new LoginStateCallback(this, position));
                    }
                    // Returned even while a check is already running, so repeated taps don't
                    // switch early.
                    return true;
                }
            }
            return false;
        } else {
            // Not logged in: every tab is intercepted, the first tap opens login, and later taps
            // wait on loginPending until the flow ends.
            if (!loginPending) {
                loginPending = true;
                ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {
                    @Override
                    public void onFailure() {
                        loginPending = false;
                    }

                    @Override
                    public void onCancel() {
                        loginPending = false;
                    }

                    @Override
                    public void onSuccess() {
                        loginPending = false;
                        // position matches the tabNames index, so the tapped tab is selected after
                        // login.
                        selectTab(position);
                    }
                });
            }
            return true;
        }
    }

    @Override
    public void onTabReselected(int position, TabItem tab) {
    }

    @Override
    public void onTabUnselected(int position, TabItem tab) {
    }

    public Fragment getCurrentFragment() {
        // Page currently shown by the layout; TabActivity uses it for back handling and visibility
        // updates.
        return tabLayout.getCurrentPage();
    }
}
