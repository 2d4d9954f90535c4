/*
 * Shared product detail screen. The view model's JSON string is parsed into ProductInfo. The
 * container is then rebuilt with the subclass's own views first, followed by the project and
 * product introduction sections. The next button checks investor authentication before routing to
 * the order page. Pull to refresh reloads without the loading dialog, and refreshSignal stops its
 * animation. A customer service row appears only when the app config supplies a phone number, and
 * tapping it offers to dial that number.
 */
package com.ixlavel.trust.invest.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.authenticate.AuthCallback;
import com.ixlavel.trust.invest.authenticate.InvestAuthChecker;
import com.ixlavel.trust.invest.product.data.model.ProductInfo;
import com.ixlavel.trust.invest.product.data.model.ProductIntroduction;
import com.ixlavel.trust.invest.product.view.impl.ProductIntroduceView;
import com.ixlavel.trust.invest.product.view.impl.ProjectIntroduceView;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

/**
 * VM supplies the product code and endpoint. Subclasses implement renderProductDetail and may use
 * the protected container and nextButton.
 */
public abstract class BaseProductDetailActivity<VM extends BaseProductDetailViewModel> extends BizActivity<VM> {

    /**
     * Cleared with removeAllViews on every detail update, then refilled in display order.
     */
    protected LinearLayout container;
    private PullRefreshLayout refreshLayout;
    /**
     * Created once in bindView and re-added on each update, so the same instances move between
     * renders instead of being recreated.
     */
    private ProjectIntroduceView projectIntroduceView;
    private ProductIntroduceView productIntroduceView;
    protected ShapeButton nextButton;
    private View customerServiceView;

    private String customerServicePhone;
    /**
     * Taken from the latest parsed product and passed to the order route; it stays null until the
     * first successful parse.
     */
    private String introductionUrl;


    /**
     * Called after the container is cleared and the title is set, and before the shared
     * introduction sections, so views added here appear at the top. It receives the raw JSON so
     * each subclass can parse its own model.
     */
    protected abstract void renderProductDetail(String productDetailJson);

    /**
     * Asks AuthActions to open an account with login, and goes to the order page only when the
     * result code is RESULT_OK.
     */
    private void registerOrderCallback() {
        ServiceLocator.get(AuthActions.class).openAccountWithLogin(this, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Bundle data) {
                if (resultCode == Activity.RESULT_OK) {
                    navigateToOrder();
                }
            }
        });
    }

    /**
     * Builds the invest/order route with the view model's product code and the introduction URL
     * from the last load.
     */
    private void navigateToOrder() {
        RouterNavigator.navigateSimple(RouteUrls.forPath("invest/order")
                .putString("prodCode", getViewModel().getProductCode())
                .putString("introductionUrl", introductionUrl).toString());
    }

    /**
     * Navigates only if the checker reports the user as authenticated; otherwise nothing further
     * happens here.
     */
    private void checkAuthenticateThenOrder() {
        ServiceLocator.get(InvestAuthChecker.class).verifyAuthenticate(getActivity(), new AuthCallback() {
            @Override
            public void onResult(boolean isAuther) {
                if (isAuther) {
                    navigateToOrder();
                }
            }
        });
    }

    private void callCustomerService() {
        // Guard so the dialog never appears without a number to dial.
        if (StringUtils.isEmpty(customerServicePhone)) {
            return;
        }
        Dialogs.showMessageDialog(getActivity(), "客服热线  " + customerServicePhone,
                new MessageDialog.CancelButton(),
                new MessageDialog.DefaultDialogButton("联系客服") {
                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        // Dashes are stripped before dialing, so 400-123-4567 is dialed as
                        // 4001234567. The default button handling then runs.
                        DeviceUtils.dial(BaseProductDetailActivity.this.getContext(), customerServicePhone.replace("-", ""));
                        return super.onClick(dismissible);
                    }
                });
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // Pull refresh passes false, so it shows no loading dialog and no empty state. The
        // refreshSignal observer ends the animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewModel().loadProduct(false);
            }
        });
        // Read once here. The row is hidden when the config has no number, and callCustomerService
        // checks the number again.
        customerServicePhone = ServiceLocator.get(AppConfig.class).getCsPhone();
        if (StringUtils.isNotEmpty(customerServicePhone)) {
            customerServiceView.setVisibility(View.VISIBLE);
        } else {
            customerServiceView.setVisibility(View.GONE);
        }
        customerServiceView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                callCustomerService();
            }
        });
        // The order flow always starts with the authentication check, so navigateToOrder is
        // reached only after a positive result.
        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                checkAuthenticateThenOrder();
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        // afterViewBind and the observers use the views found here. Subclasses call super first
        // and then create their own section views.
        refreshLayout = findViewById(R.id.layout_base_product_detail_refresh);
        container = findViewById(R.id.layout_base_product_detail_container);
        // These section views are built in code, not from the layout, and are added to the
        // container only when their data is present.
        projectIntroduceView = new ProjectIntroduceView(getActivity());
        productIntroduceView = new ProductIntroduceView(getActivity());
        nextButton = findViewById(R.id.btn_base_product_detail_next);
        customerServiceView = findViewById(R.id.layout_base_product_detail_customer_service);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_base_product_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().productDetailJson.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String json) {
                // If the string does not parse, the empty state is shown and the current sections
                // stay in place.
                ProductInfo productInfo = JsonUtil.parseOrNull(json, ProductInfo.class);
                if (productInfo == null) {
                    getDataEmpty().onShow();
                    return;
                }
                getDataEmpty().onHide();

                // Clearing first keeps sections from doubling on each refresh.
                container.removeAllViews();
                setTitle(productInfo.productName);
                renderProductDetail(json);
                List<ProductInfo.ProductIntro> infoList = productInfo.introList;
                if (infoList != null && !infoList.isEmpty()) {
                    projectIntroduceView.setData(productInfo.introList);
                    container.addView(projectIntroduceView);
                }
                // The product introduction appears if any of its three sources exists.
                // prodDescList counts even when empty, while accInfoList must be non-empty.
                if ((productInfo.accInfoList != null && !productInfo.accInfoList.isEmpty())
                        || StringUtils.isNotEmpty(productInfo.introImg)
                        || productInfo.prodDescList != null) {
                    ProductIntroduction productIntroduction = new ProductIntroduction();
                    productIntroduction.introItems = productInfo.accInfoList;
                    productIntroduction.introduceImageUrl = productInfo.introImg;
                    productIntroduction.prodDesc = productInfo.prodDescList;
                    productIntroduceView.setData(productIntroduction);
                    container.addView(productIntroduceView);
                }
                introductionUrl = productInfo.productIntroductionUrl;

            }
        });

        getViewModel().refreshSignal.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refresh) {
                // A null value is ignored; only true ends the pull refresh.
                if (refresh != null && refresh) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
