/*
 * Stacks one ProductView per ProductInfo in a vertical container and rebuilds it from scratch on
 * each non-empty bind. The line is shown on every view except the first. A null or empty list
 * hides the container.
 */
package com.ixlavel.trust.home.template.product;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlavel.trust.base.view.product.ProductView;
import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.ixlavel.trust.home.R;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class ProductListTemplate extends ContentTemplate<List<ProductInfo>> {

    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.template_product;
    }

    @Override
    protected void bindView(View view) {
        container = view.findViewById(R.id.linear_product_container);
    }

    @Override
    protected void bindData(Context context, List<ProductInfo> list) {
        if (list != null && !list.isEmpty()) {
            // Removes the previous bind's product views before new ones are added.
            container.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ProductInfo item = list.get(i);
                ProductView productView = new ProductView(context);
                productView.setViewData(item);
                // Example with three items: the line visibility is false for index 0 and true for
                // indices 1 and 2.
                productView.setLineVisibility(i > 0);
                container.addView(productView);
            }
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

}
