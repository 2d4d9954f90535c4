package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.banner.BannerTemplate;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.ixlavel.trust.home.tab.api.model.BannerItem;
import com.ixlavel.trust.home.tab.api.model.BoardItem;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.SimpleLoadMoreAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.template.Template;
import com.syvilor.common.template.TemplateEventListener;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Header with a banner and a grid of boards. It stays hidden until setData shows at least one of
 * them.
 */
public class CommunityHeader extends BaseLinearLayout {

    private FrameLayout bannerContainer;
    private ExGridView plateGrid;

    private FragmentActivity activity;
    private boolean nativeNav;

    private List<TemplateItem> templateItems = new ArrayList<>();
    private BannerTemplate controller;
    private View bannerView;
    private SimpleLoadMoreAdapter<BoardItem> plateAdapter;

    public CommunityHeader(Context context) {
        super(context);
    }

    public CommunityHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_community_header;
    }

    @Override
    public void bindView(View rootView) {
        bannerContainer = (FrameLayout) findViewById(R.id.layout_community_header_banner_container);
        plateGrid = (ExGridView) findViewById(R.id.gv_community_header_board);
    }

    @Override
    public void onViewBound(View rootView) {
        controller = new BannerTemplate();
        controller.setListener(new TemplateEventListener() {
            @Override
            public void onTemplateEvent(Template template, Bundle msg) {
                // A banner click arrives as a Bundle under PARAMETER_TEMPLATE_LINK. A null message
                // or an empty link is ignored.
                if (msg != null) {
                    final String link = msg.getString("PARAMETER_TEMPLATE_LINK");
                    if (StringUtils.isNotEmpty(link)) {
                        openLink(link);
                    }
                }
            }
        });
        plateAdapter = new SimpleLoadMoreAdapter<BoardItem>(getContext(), R.layout.view_community_header_plate_item) {
            @Override
            protected void bindView(final int position, ViewHolder holder, final BoardItem item) {
                ImageLoader.loadWithPlaceholder((ImageView) holder.findView(R.id.iv_community_header_plate_item_icon), item.cover, R.color.color_place_holder);
                holder.setText(R.id.tv_community_header_plate_item_label, item.title);
                holder.getView().setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        openLink(item.url);
                    }
                });
            }
        };
        plateGrid.setAdapter(plateAdapter);
        // Starts GONE so the header takes no space before setData is called.
        setVisibility(GONE);
    }

    /**
     * controller is created in onViewBound, so these calls need the view to be bound first.
     */
    public void startAutoScroll() {
        controller.startAutoScroll();
    }

    public void stopAutoScroll() {
        controller.stopAutoScroll();
    }

    /**
     * activity and nativeNav are kept for later clicks. openLink uses activity only when nativeNav
     * is true.
     */
    public void setData(FragmentActivity activity, List<BannerItem> bannerItems, List<BoardItem> plateItems, boolean nativeNav) {
        this.activity = activity;
        this.nativeNav = nativeNav;
        // Old banner items are cleared only when new ones arrive. A null or empty list just hides
        // the banner. Null entries are skipped.
        if (bannerItems != null && !bannerItems.isEmpty()) {
            templateItems.clear();
            for (BannerItem item : bannerItems) {
                if (item != null) {
                    TemplateItem templateItem = new TemplateItem();
                    templateItem.image = item.cover;
                    templateItem.link = item.linkUrl;
                    templateItems.add(templateItem);
                }
            }
            // The previous bannerView is passed back to render for reuse. It is removed from the
            // container before being added again, because a view that still has a parent cannot be
            // added.
            bannerView = controller.render(bannerView, LayoutInflater.from(getContext()), this, templateItems);
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
            controller.resetLayout();
            bannerContainer.setVisibility(VISIBLE);
        } else {
            bannerContainer.setVisibility(GONE);
        }
        if (plateItems != null && !plateItems.isEmpty()) {
            final int plateItemCount = plateItems.size();
            // The grid has at most 5 columns. For example, 3 items give 3 columns in one row, and
            // 7 items give 5 columns over two rows.
            if (plateItemCount > 5) {
                plateGrid.setNumColumns(5);
            } else {
                plateGrid.setNumColumns(plateItemCount);
            }
            plateAdapter.setData(plateItems);
            plateGrid.setVisibility(VISIBLE);
        } else {
            plateGrid.setVisibility(GONE);
        }
        // The header is hidden only when both the banner and the grid are hidden.
        if (bannerContainer.getVisibility() == GONE && plateGrid.getVisibility() == GONE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private void openLink(String link) {
        // An empty link does nothing. With nativeNav the link goes through
        // TextHelper.openRouteAfterLogin with the stored activity, otherwise straight to the
        // router.
        if (StringUtils.isEmpty(link)) {
            return;
        }
        if (nativeNav) {
            TextHelper.openRouteAfterLogin(activity, link);
        } else {
            RouterNavigator.navigateSimple(link);
        }
    }
}
