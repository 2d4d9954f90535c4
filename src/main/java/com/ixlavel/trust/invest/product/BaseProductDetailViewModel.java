/*
 * Loads a product's detail as a raw JSON string from the subclass's endpoint and product code, and
 * publishes it in productDetailJson. refreshSignal is set after each request ends. The initial
 * load and reloads pass true, which brings a loading dialog and an empty state; pull refresh
 * passes false.
 */
package com.ixlavel.trust.invest.product;

import androidx.annotation.Nullable;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.product.api.ProductApi;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public abstract class BaseProductDetailViewModel extends BizViewModel {

    ProductApi repository = new ProductApi();
    MutableLiveData<Boolean> refreshSignal = new MutableLiveData<>();
    /**
     * Created as a MediatorLiveData but used only through setValue; the activity observes it and
     * parses the JSON.
     */
    MutableLiveData<String> productDetailJson = new MediatorLiveData<>();

    @Override
    protected void reloadData() {
        loadProduct(true);
    }

    protected void loadProduct(boolean progressing) {
        repository.getProductInfo(getProductDetailUrl(), getProductCode(), new BizResponseCallback<String>(viewState) {

            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
                // Set from onFinish so the pull refresh animation stops once the request ends,
                // regardless of its outcome.
                refreshSignal.setValue(true);
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> bizResponse) {
                // Returning false leaves every error code to the default callback handling.
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                // Only progressing loads show the loading dialog; a pull refresh returns null,
                // meaning no view state.
                if (progressing) {
                    return ViewState.loadingDialogDefault();
                }
                return null;
            }

            @Override
            protected boolean isViewDetached() {
                return progressing;
            }

            @Override
            protected void handleData(@Nullable String s) {
                // An empty body publishes nothing. Only a progressing load then shows the empty
                // state, so an empty pull refresh keeps the current content.
                if (StringUtils.isNotEmpty(s)) {
                    productDetailJson.setValue(s);
                } else {
                    if (progressing) {
                        BaseProductDetailViewModel.this.viewState.showEmpty();
                    }
                }
            }
        });
    }

    @Override
    protected void onInit() {
        loadProduct(true);
    }

    protected abstract String getProductDetailUrl();

    protected abstract String getProductCode();

}
