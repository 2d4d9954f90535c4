/*
 * Hosts a page area and a bar of tabs, keeping a tab list and a fragment list in step by index.
 * Callers add tabs with their fragments and then call setupWithFragmentManager once. That call
 * places the tab views in the container with equal weights, splits the touch background into that
 * many pieces and gives the pager its adapter. Every selection change, from a touch on the
 * background or from setCurrentTab, goes through pieceClickListener, which updates the selected
 * state, the pager page, the listeners and currentTab. currentTab starts at 0 and is saved and
 * restored with the view state.
 */
package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlavel.trust.home.R;
import com.syvilor.common.util.DimenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tab布局.
 */
public class IndexTabLayout extends RelativeLayout {

    private boolean slideEnabled = true;
    /**
     * Parallel to fragments: index i of each list belongs to the same tab.
     */
    private final List<TabItem> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private int currentTab = 0;
    private TabClickListener tabClickListener;
    /**
     * Created on the first addTabSelectedListener call and null until then.
     */
    private List<OnTabChangeListener> tabSelectedListeners;

    public SlideViewPager pager;
    public PieceClickImageView tabBackground;
    public LinearLayout tabContainer;

    /**
     * Handles both real touches and calls from setCurrentTab, with position taken as the tab
     * index.
     */
    private PieceClickImageView.OnPieceClickListener pieceClickListener = new PieceClickImageView.OnPieceClickListener() {
        @Override
        public void onPieceClick(View view, int position) {
            // If no click listener is set, a no-op one that never intercepts is installed, so the
            // rest of the method runs unchecked.
            if (tabClickListener == null) {
                tabClickListener = new TabClickListener() {
                    @Override
                    public void onTabClick(int position, TabItem tab) {
                    }

                    @Override
                    public boolean interceptTabClick(int position, TabItem tab) {
                        return false;
                    }
                };
            }
            try {
                // An out-of-range position throws here before any state changes, and the catch
                // below ends the call with nothing done.
                TabItem tab = tabs.get(position);
                tabClickListener.onTabClick(position, tab);
                // onTabClick has already run by this point. If the listener intercepts, nothing
                // else happens: no page change, no change callbacks, and currentTab keeps its
                // value.
                if (!tabClickListener.interceptTabClick(position, tab)) {
                    // Example: with currentTab 1, position 1 only notifies onTabReselected, while
                    // position 2 unselects tab 1, shows page 2 and selects tab 2.
                    if (currentTab == position) {
                        // 重复选中,触发回调
                        if (tabSelectedListeners != null && !tabSelectedListeners.isEmpty()) {
                            for (Iterator iterator = tabSelectedListeners.iterator(); iterator.hasNext(); ) {
                                OnTabChangeListener listener = (OnTabChangeListener) iterator.next();
                                listener.onTabReselected(position, tab);
                            }
                        }
                    } else {
                        // 取消选中,触发回调
                        setViewSelected(tabs.get(currentTab).getTabView(), false);
                        if (tabSelectedListeners != null && !tabSelectedListeners.isEmpty()) {
                            for (Iterator iterator = tabSelectedListeners.iterator(); iterator.hasNext(); ) {
                                OnTabChangeListener listener = (OnTabChangeListener) iterator.next();
                                // currentTab still holds the old index here, so unselect callbacks
                                // receive the previous tab.
                                listener.onTabUnselected(currentTab, tabs.get(currentTab));
                            }
                        }
                        // 选中,触发回调
                        pager.setCurrentItem(position, slideEnabled);
                        setViewSelected(tab.getTabView(), true);
                        if (tabSelectedListeners != null && !tabSelectedListeners.isEmpty()) {
                            for (Iterator iterator = tabSelectedListeners.iterator(); iterator.hasNext(); ) {
                                OnTabChangeListener listener = (OnTabChangeListener) iterator.next();
                                listener.onTabSelected(position, tab);
                            }
                        }
                    }
                    // Updated last, so every callback above sees the old value in currentTab.
                    currentTab = position;
                }
            } catch (Exception e) {

            }
        }
    };

    public IndexTabLayout(Context context) {
        this(context, null);
    }

    public IndexTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IndexTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * For a group, only its direct children are marked, not the group itself or deeper views.
     */
    private void setViewSelected(View view, boolean status) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setSelected(status);
            }
        } else {
            view.setSelected(status);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_frame_layout, this, true);
        pager = findViewById(R.id.pager_main_frame);
        tabBackground = findViewById(R.id.iv_main_frame_tab_background);
        tabContainer = findViewById(R.id.ll_main_frame_tab_container);
        // Touches on the background are turned into tab indexes by this listener.
        tabBackground.setOnPieceClickListener(pieceClickListener);
    }

    public Fragment getCurrentPage() {
        // With no tabs added, the list lookup throws.
        return fragments.get(getCurrentTabPosition());
    }

    public int getCurrentTabPosition() {
        return currentTab;
    }

    public IndexTabLayout addTab(TabItem tab, Fragment fragment) {
        return addTabWithTag(null, tab, fragment);
    }

    /**
     * A null tab is ignored and its fragment dropped, while a null fragment is replaced by an
     * empty Fragment, so the two lists always grow together.
     */
    public IndexTabLayout addTabWithTag(String tag, TabItem tab, Fragment fragment) {
        if (tab == null) {
            return this;
        }

        if (tag != null) {
            // The tag is stored on the tab's own view, where the tag lookups below read it.
            tab.getTabView().setTag(tag);
        }

        tabs.add(tab);
        if (fragment == null) {
            fragment = new Fragment();
        }
        fragments.add(fragment);
        return this;
    }

    /**
     * Duplicate listeners are kept, and each registration is notified.
     */
    public IndexTabLayout addTabSelectedListener(OnTabChangeListener listener) {
        if (tabSelectedListeners == null) {
            tabSelectedListeners = new ArrayList<>();
        }
        tabSelectedListeners.add(listener);
        return this;
    }

    public void setupWithFragmentManager(FragmentManager fragmentManager) {
        // Must be called after every addTab call, because tabs added later are not placed in the
        // container.
        if (tabs.size() != fragments.size()) {
            throw new RuntimeException("tab count mot match fragment count.");
        }

        // One piece per tab, so a touch's piece index is the tab index.
        tabBackground.setPieceCount(tabs.size());
        // Clearing first means a second setup call does not add the views twice.
        tabContainer.removeAllViews();

        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            if (i == 0) {
                // Only the first tab is marked selected, matching the initial currentTab of 0.
                setViewSelected(tab.getTabView(), true);
            }
            // Width 0 with weight 1 splits the row equally, matching the equal pieces of the
            // background.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            tabContainer.addView(tab.getTabView(), params);
        }
        pager.setAdapter(new FragmentListAdapter(fragmentManager, fragments));
        // A limit equal to the page count keeps every page's fragment alive once it is created.
        pager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Also decides whether tab clicks animate the page change.
     */
    public IndexTabLayout setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
        pager.setEnableSlide(enabled);
        return this;
    }

    public TabItem getTab(int index) {
        // Bounds are checked against the container's children, so this returns null until
        // setupWithFragmentManager has added the views.
        if (index >= 0 && index < tabContainer.getChildCount()) {
            return tabs.get(index);
        }
        return null;
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.currentTab = currentTab;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring goes through the click path while currentTab is still 0, so a saved 0 gives a
        // reselect callback and any other value gives a full unselect and select sequence.
        setCurrentTab(savedState.currentTab);
    }

    /**
     * Returns the first tab whose view tag equals the given one, or null if none does.
     */
    public TabItem getTabByTag(@NonNull String tag) {
        for (TabItem tab : tabs) {
            if (tab.getTabView().getTag() != null && tab.getTabView().getTag().equals(tag)) {
                return tab;
            }
        }
        return null;
    }

    public String getTagAt(int position) {
        if (position >= 0 && position < tabContainer.getChildCount()) {
            return (String) tabs.get(position).getTabView().getTag();
        }
        return null;
    }

    public int getTabPosition(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            View view = tabs.get(i).getTabView();
            if (view.getTag() != null && view.getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentTab(int index) {
        // Behaves like a tap on that tab, including the click listener and its intercept check.
        pieceClickListener.onPieceClick(tabBackground, index);
    }

    public IndexTabLayout setTabBackgroundColor(int color) {
        tabBackground.setBackgroundColor(color);
        return this;
    }

    public IndexTabLayout setTabBackgroundDrawable(Drawable drawable) {
        tabBackground.setImageDrawable(drawable);
        return this;
    }

    public IndexTabLayout setTabBackgroundHeight(boolean isDp, int height) {
        // When isDp is false, the height is taken as pixels.
        if (isDp) {
            tabBackground.getLayoutParams().height = DimenUtil.dp2px(height);
        } else {
            tabBackground.getLayoutParams().height = height;
        }
        return this;
    }

    public IndexTabLayout setTabBackgroundResource(int resId) {
        tabBackground.setBackgroundResource(resId);
        return this;
    }

    public IndexTabLayout setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
        return this;
    }

    public void setTabSelectedByTag(String tag, boolean selected) {
        TabItem tab = getTabByTag(tag);
        if (tab != null) {
            tab.setTabSelected(selected);
        }
    }

    /**
     * Every tab with a matching tag goes through the click path in turn, so with duplicate tags
     * the last match is handled last.
     */
    public void setCurrentTab(@NonNull String tabTag) {
        for (int i = 0; i < tabs.size(); i++) {
            View view = tabs.get(i).getTabView();
            if (view.getTag() != null && view.getTag().equals(tabTag)) {
                pieceClickListener.onPieceClick(tabBackground, i);
            }
        }
    }

    /**
     * Wraps the layout's own list object, so its count follows later additions to that list.
     */
    private class FragmentListAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Only the current tab index is saved alongside the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        public int currentTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order that writeToParcel writes: the superclass state first, then the
         * index.
         */
        private SavedState(Parcel in) {
            super(in);
            currentTab = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentTab);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 切换tab时触发.
     */
    public interface OnTabChangeListener {

        /**
         * 选中tab.
         *
         * @param position tab的位置
         * @param tab      tab
         */
        void onTabSelected(int position, TabItem tab);

        /**
         * 取消选中tab.
         *
         * @param position tab的位置
         * @param tab      tab
         */
        void onTabUnselected(int position, TabItem tab);

        /**
         * 重复选中tab.
         *
         * @param position tab的位置
         * @param tab      tab
         */
        void onTabReselected(int position, TabItem tab);
    }

    /**
     * Tab点击事件.
     */
    public interface TabClickListener {
        /**
         * 点击tab.
         *
         * @param position tab的位置
         * @param tab      tab
         */
        void onTabClick(int position, TabItem tab);

        /**
         * 是否拦截tab点击事件,拦截之后,将不再触发OnTabChangeListener
         *
         * @param position tab的位置
         * @param tab      tab
         * @return true:拦截, false:不拦截
         */
        boolean interceptTabClick(int position, TabItem tab);
    }
}
