/*
 * Shows the discovery tab: a pull-to-refresh list of topic posts under a header of banners and
 * boards, plus a publish button and title-bar icons. All of these are driven by
 * DiscoveryViewModel. bindView looks up the views from the layout, and afterViewBind builds the
 * header and the list adapter. onViewModelObserver then reacts to four streams: the config
 * (buttons and icons), the home data (list contents), loading (banner scrolling) and loaded
 * (ending the refresh). Every link goes through openLink, which sends the user through login first
 * when the latest config asks for it.
 */
package com.ixlavel.trust.home.tab.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.api.model.BbsConfig;
import com.ixlavel.trust.home.tab.api.model.HomeData;
import com.ixlavel.trust.home.tab.base.BaseTabFragment;
import com.ixlavel.trust.home.tab.view.CommunityHeader;
import com.ixlavel.trust.home.tab.view.CommunityPostView;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

public class DiscoveryFragment extends BaseTabFragment<DiscoveryViewModel> {

    private PullRefreshLayout refreshLayout;
    private ListView contentList;
    private ImageView publishButton;
    private CommunityHeader header;
    private BaseListAdapter<HomeData.TopicItem> adapter;

    /**
     * Builds a title-bar icon whose width is the icon size plus the icon padding, and whose right
     * padding takes up that extra width. For example, a 24px icon with 8px padding gives a 32x24px
     * view: FIT_XY stretches the image over the left 24x24px, and the 8px gap sits on the right.
     */
    private ImageView createMenuIcon() {
        ImageView menu = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.menu_icon_padding) +
                        getResources().getDimensionPixelSize(R.dimen.menu_icon_size),
                getResources().getDimensionPixelSize(R.dimen.menu_icon_size)
        );
        params.gravity = Gravity.CENTER;
        params.setMargins(
                getResources().getDimensionPixelSize(R.dimen.spacing_left),
                0,
                0,
                0
        );
        menu.setLayoutParams(params);
        menu.setScaleType(ImageView.ScaleType.FIT_XY);
        menu.setPadding(
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.menu_icon_padding),
                0
        );
        return menu;
    }

    /**
     * A null or empty URL does nothing. Otherwise the login flag cached from the last parsed
     * config picks the path: open the route after login, or navigate straight away.
     */
    private void openLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (getViewModel().isLoginRequired()) {
            TextHelper.openRouteAfterLogin(getActivity(), url);
        } else {
            RouterNavigator.navigateSimple(url);
        }
    }

    /**
     * Null data is ignored. The header is updated whenever data arrives, but the list is only
     * replaced when topics is non-empty, so a null or empty topic list keeps showing the previous
     * posts.
     */
    private void renderData(HomeData data) {
        if (data == null) {
            return;
        }
        header.setData(getActivity(), data.banners, data.boards, getViewModel().isLoginRequired());
        List<HomeData.TopicItem> topics = data.topics;
        if (topics != null && !topics.isEmpty()) {
            // Clears showLine on the last topic only; this changes the model object that infoData
            // holds.
            topics.get(topics.size() - 1).showLine = false;
            adapter.setData(topics);
        }
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        super.afterViewBind(root, savedInstanceState);

        getTitleBar().setMenuTitle("财富广场");
        // A pull reloads the config silently (no loading dialog), and a successful config then
        // triggers the topic reload. The spinner is stopped by the loaded observer, not here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewModel().refreshConfig();
                statusBarHelper.loadAd(getPageName());
            }
        });

        // The header is added before setAdapter on purpose, because older Android ListView
        // versions reject addHeaderView once an adapter has been set.
        header = new CommunityHeader(getContext());
        contentList.addHeaderView(header);

        // The login, comment and browse flags are read from the view model each time a row is
        // bound, so rows bound after a new config use the new flags.
        adapter = new BaseListAdapter<HomeData.TopicItem>(getContext(), R.layout.view_community_post_item) {
            @Override
            protected void convert(int position, ViewHolder viewHolder, HomeData.TopicItem data) {
                CommunityPostView postView = (CommunityPostView) viewHolder.findView(R.id.cpv_community_post_item_post);
                postView.setData(
                        getActivity(),
                        data,
                        getViewModel().isLoginRequired(),
                        getViewModel().isShowComment(),
                        getViewModel().isShowBrowse()
                );
            }
        };
        contentList.setAdapter(adapter);
    }

    @Override
    public void bindView(View view) {
        refreshLayout = findViewById(R.id.layout_discovery_refresh);
        contentList = findViewById(R.id.lv_discovery_contents);
        publishButton = findViewById(R.id.iv_discovery_publish_post);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onViewModelObserver() {
        // Runs on every config delivery. A null config changes nothing, and an empty postUrl hides
        // the publish button. postUrl is captured as a final local, so each click listener opens
        // the URL from the config that set it.
        getViewModel().configData.observe(this, new Observer<BbsConfig>() {
            @Override
            public void onChanged(@Nullable BbsConfig data) {
                if (data != null) {
                    final String postUrl = data.postUrl;
                    if (StringUtils.isNotEmpty(postUrl)) {
                        publishButton.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                openLink(postUrl);
                            }
                        });
                        publishButton.setVisibility(View.VISIBLE);
                    } else {
                        publishButton.setVisibility(View.GONE);
                    }
                    // The left and search icons are rebound on every config, so an empty URL hides
                    // the matching title-bar slot again.
                    bindLeftIcon(data.accountUrl);
                    bindSearchIcon(data.searchUrl);
                }
            }
        });
        getViewModel().infoData.observe(this, new Observer<HomeData>() {
            @Override
            public void onChanged(@Nullable HomeData data) {
                renderData(data);
            }
        });
        // loading follows the tab's visibility: banner auto-scroll runs while the tab shows and
        // pauses while it is hidden.
        getViewModel().loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // A null value leaves the banner auto-scroll as it is.
                if (loading != null) {
                    if (loading) {
                        header.startAutoScroll();
                    } else {
                        header.stopAutoScroll();
                    }
                }
            }
        });
        // 加载完成
        getViewModel().loaded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loaded) {
                // Only true stops the refresh spinner; false and null are ignored.
                if (loaded != null && loaded) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "discovery";
    }

    /**
     * With a non-empty URL, this adds a new user icon action view that opens that URL and shows
     * the back slot. With an empty or null URL, it only hides the back slot.
     */
    private void bindLeftIcon(final String url) {
        if (StringUtils.isNotEmpty(url)) {
            ImageView leftView = createMenuIcon();
            leftView.setImageResource(R.drawable.ic_community_user);
            getTitleBar().addActionView(leftView, new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    openLink(url);
                }
            });
            getTitleBar().setBackVisible(true);
        } else {
            getTitleBar().setBackVisible(false);
        }
    }

    /**
     * With a non-empty URL, the right icon becomes a search icon that opens that URL and is shown.
     * Otherwise, the right slot is hidden.
     */
    private void bindSearchIcon(final String url) {
        if (StringUtils.isNotEmpty(url)) {
            getTitleBar().setRightIcon(R.drawable.ic_community_search, new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    openLink(url);
                }
            });
            getTitleBar().setRightVisible(true);
        } else {
            getTitleBar().setRightVisible(false);
        }
    }

}
