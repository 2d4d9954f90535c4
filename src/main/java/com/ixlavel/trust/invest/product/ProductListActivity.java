/*
 * Shows a pull-to-refresh, load-more list of products for one status. Both a refresh (loadData)
 * and a load-more call pass their page number to ProductListViewModel.loadPage. Each result comes
 * back through the productListResult LiveData, and the base class's bindPagedList applies it to
 * the adapter. getIntent puts the status and title under the same keys that ProductKeys defines,
 * and the view model reads them from there.
 */
package com.ixlavel.trust.invest.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.product.ProductView;
import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.data.model.ProductListResult;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.util.DimenUtil;
import com.zallara.ff.base.page.BizPullRefreshActivity;

public class ProductListActivity extends BizPullRefreshActivity<ProductListViewModel> {
    private ListView listView;
    private BaseListAdapter<ProductInfo> adapter;

    /**
     * "productStatus" and "listTitle" match ProductKeys.productStatusKey and listTitleKey.
     * ProductListViewModel falls back to "" and "产品" when either one is absent.
     */
    public static Intent getIntent(Context context, String status, String title) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("productStatus", status);
        intent.putExtra("listTitle", title);
        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void onLoadMore(int page) {
        getViewModel().loadPage(page);
    }

    @Override
    protected void loadData(int page) {
        getViewModel().loadPage(page);
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public void afterViewBind(View rootView, @Nullable Bundle savedInstanceState) {
        setTitle(getViewModel().getListTitle());
        // A 10 dp colored spacer goes in as a list header rather than as padding, so it scrolls
        // with the items.
        View emptyView = new View(getContext());
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(10)));
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_08));
        listView.addHeaderView(emptyView);
        pullRefreshLayout.setEnableLoadMore(true);
        adapter = new BaseListAdapter<ProductInfo>(getActivity(), R.layout.view_product_list_item) {
            @Override
            protected void convert(int i, ViewHolder viewHolder, ProductInfo o) {
                if (o != null) {
                    ProductView productItemView = viewHolder.findView(R.id.view_product_list_item_product);
                    productItemView.setViewData((o));
                    // The first item hides its divider line and every later item shows it. The
                    // position must be checked on each convert, because views are recycled and
                    // keep the visibility set for a previous row.
                    if (i == 0) {
                        productItemView.setLineVisibility(false);
                    } else {
                        productItemView.setLineVisibility(true);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        listView = findViewById(R.id.lv_product_list_products);
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().productListResult.observe(this, new Observer<ProductListResult>() {
            @Override
            public void onChanged(@Nullable ProductListResult productListResult) {
                // Every emitted result, including a null one for a page after the first, goes to
                // bindPagedList together with the adapter.
                bindPagedList(productListResult, adapter);
            }
        });
    }
}
