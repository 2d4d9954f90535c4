package com.ixlavel.trust.invest.product;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.product.api.ProductApi;
import com.ixlavel.trust.invest.product.api.ProductKeys;
import com.ixlavel.trust.invest.product.data.model.ProductListResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class ProductListViewModel extends BizViewModel {
    private String productStatus;
    private int page;
    private ProductApi productApi;
    MutableLiveData<ProductListResult> productListResult = new MutableLiveData<>();

    @Override
    public void onInit() {
        productStatus = getParams().getString(ProductKeys.productStatusKey, "");
        page = 1;
        loadProducts(1, true);
    }

    @Override
    protected void reloadData() {
        if (page == 1) {
            loadProducts(1, true);
        }
    }

    String getListTitle() {
        return getParams().getString(ProductKeys.listTitleKey, "产品");
    }

    private void loadProducts(int page, boolean showLoading) {
        if (productApi == null) {
            productApi = new ProductApi();
        }
        this.page = page;
        productApi.getProductList(page, productStatus, new BizResponseCallback<ProductListResult>(viewState) {

            @Override
            protected ViewState provideViewState() {
                if (showLoading) {
                    return ViewState.loadingDialogDefault();
                }
                return null;
            }

            @Override
            protected boolean isErrorHandled(int bizCode, BizResponse<ProductListResult> bizResponse) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return ProductListViewModel.this.page == 1;
            }

            @Override
            protected void handleData(@Nullable ProductListResult data) {
                if (data == null && ProductListViewModel.this.page == 1) {
                    viewState.showPage();
                } else {
                    productListResult.p(data);
                }
            }
        });
    }

    void loadPage(int page) {
        loadProducts(page, false);
    }
}
