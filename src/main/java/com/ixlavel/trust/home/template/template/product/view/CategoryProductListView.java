/*
 * Vertical white list, padded 10dp at the top, that shows the products of one category.
 * loadProducts creates a ProductCategoryApi on first use and reuses it afterwards. On a non-empty
 * response it replaces all rows with one ProductView per non-null item.
 */
package com.ixlavel.trust.home.template.template.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.view.product.ProductView;
import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.product.remote.ProductCategoryApi;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.net.NoViewBizCallback;

import java.util.List;

public class CategoryProductListView extends LinearLayout {
    public CategoryProductListView(Context context) {
        this(context, null);
    }

    private ProductCategoryApi productLoader;

    public CategoryProductListView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr; every constructor ends in the three-argument one, so
        // applyStyle always runs.
        this(context, attrs, -1);
    }

    public CategoryProductListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        setOrientation(VERTICAL);
        setBackgroundColor(UICompatUtils.getColor(getContext(), R.color.color_white));
        setPadding(0, DimenUtil.dp2px(10.0F), 0, 0);
    }

    /**
     * An empty category sends no request and leaves the current rows.
     */
    public void loadProducts(String category) {
        if (StringUtils.isEmpty(category)) {
            return;
        }

        if (productLoader == null) {
            productLoader = new ProductCategoryApi();
        }

        productLoader.loadProductsByCategory(category, new NoViewBizCallback<List<ProductInfo>>() {
            @Override
            protected void handleData(@Nullable List<ProductInfo> data) {
                // A null or empty response keeps the rows already shown instead of clearing them.
                if (data == null || data.isEmpty()) {
                    return;
                }
                removeAllViews();
                for (int i = 0; i < data.size(); i++) {
                    ProductInfo productInfo = data.get(i);
                    if (productInfo == null) {
                        continue;
                    }
                    // This changes the response object itself before binding it.
                    productInfo.showProductType = false;
                    ProductView productView = new ProductView(getContext());
                    productView.setViewData(productInfo);
                    // The divider follows the list index, not the count of added rows: if item 0
                    // is null, the first row added is item 1 and shows its line.
                    productView.setLineVisibility(i > 0);
                    addView(productView);
                }
            }
        });
    }
}
