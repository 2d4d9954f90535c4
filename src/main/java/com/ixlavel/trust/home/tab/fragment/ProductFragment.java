package com.ixlavel.trust.home.tab.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.base.BaseTemplateFragment;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.router.RouterNavigator;

/**
 * Product tab page. It hands templateLayout to the base template fragment as the container it asks
 * for, and adds search and pull-to-refresh on top.
 */
public class ProductFragment extends BaseTemplateFragment<ProductViewModel> {

    private TextView tabSearchView;
    private PullRefreshLayout refreshLayout;
    private LinearLayout templateLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void bindView(View rootView) {
        tabSearchView = (TextView) findViewById(R.id.tv_product_search);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.layout_product_refresh);
        templateLayout = (LinearLayout) findViewById(R.id.linear_product_template);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        getTitleBar().setMenuTitle("产品");

        tabSearchView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The search link is read from AppConfig on every click, so a changed config takes
                // effect without rebinding the listener.
                RouterNavigator.navigateSimple(ServiceLocator.get(AppConfig.class).getSearchLink());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refreshes both the view model data and the status bar helper for this
                // page's name.
                getViewModel().refresh();
                statusBarHelper.refresh(getPageName());
            }
        });
    }

    @Override
    protected ViewGroup getTemplateContainer() {
        return templateLayout;
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();

        getViewModel().loaded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loaded) {
                // The spinner stops only when loaded becomes true. A null or false value leaves
                // the refresh running.
                if (loaded != null && loaded) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        // This name is also the key passed to statusBarHelper.refresh, so changing it changes that
        // refresh as well.
        return "product";
    }

}
