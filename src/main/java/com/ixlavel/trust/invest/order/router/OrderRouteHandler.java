/*
 * Drives entry to the invest order page: an optional channel-code check, then an optional product
 * introduction page, then the product contract, and finally OrderActivity. applyRouter stores the
 * calling BizActivity in a field that every later step and callback reads. Each page is opened for
 * a result and only RESULT_OK moves on, so backing out of any page ends the chain. The check runs
 * asynchronously through OrderApi.checkOrderV2, and SubmitCallback or its ConfirmCallback resumes
 * the chain at routeAfterIntro.
 */
package com.ixlavel.trust.invest.order.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.invest.order.ChannelCodeVerifyDialog;
import com.ixlavel.trust.invest.order.OrderActivity;
import com.ixlavel.trust.invest.order.api.OrderApi;
import com.ixlavel.trust.invest.order.api.model.CodeCheck;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class OrderRouteHandler implements IRouterHandler {

    /**
     * One OrderApi per handler instance, used only for the code check.
     */
    private final OrderApi orderRepository = new OrderApi();

    /**
     * Set on each applyRouter call and read by every later step and callback, which assume it is
     * non-null.
     */
    BizActivity activity;

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult onRouterResult) {
        Bundle args = routerInfo.getBundle();
        String prodCode = args.getString("prodCode");
        // Defaults to true, so a route without a check param still runs the channel-code check.
        boolean doCheck = args.getBoolean("check", true);
        String introductionUrl = args.getString("introductionUrl");
        // Any context that is not a BizActivity makes the call do nothing.
        if (context instanceof BizActivity) {
            BizActivity activity = (BizActivity) context;
            this.activity = activity;
            if (doCheck) {
                checkAndRoute(prodCode, introductionUrl);
            } else {
                routeAfterIntro(prodCode, introductionUrl);
            }
        }
    }

    private void checkAndRoute(String prodCode, String introductionUrl) {
        ViewActions viewActions = activity.getViewState();
        SubmitCallback callback = new SubmitCallback(this, viewActions, prodCode, introductionUrl);
        // Asynchronous: navigation continues from SubmitCallback.handleData once the response
        // arrives.
        orderRepository.checkOrderV2(prodCode, callback);
    }

    /**
     * Shared resume point for the direct route and the post-check path; a null or empty
     * introductionUrl skips straight to the contract.
     */
    final void routeAfterIntro(String prodCode, String introductionUrl) {
        // 产品介绍页
        if (StringUtils.isNotEmpty(introductionUrl)) {
            RouterNavigator.navigateForResult(activity, RouteUrls.forPath("product/introduction")
                    .putString("introductionUrl", introductionUrl)
                    .toString(), new RouterResultCallback() {
                @Override
                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                    // Any other result, such as the user backing out, stops the flow before the
                    // contract.
                    if (resultCode == Activity.RESULT_OK) {
                        openContract(prodCode);
                    }
                }
            });
        } else {
            openContract(prodCode);
        }
    }

    private void openContract(String prodCode) {
        // 产品合同页
        RouterNavigator.navigateForResult(activity, RouteUrls.forPath("invest/viewContract")
                .putString("prodCode", prodCode)
                .toString(), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    openOrderPage(prodCode);
                }
            }
        });
    }


    private void openOrderPage(String prodCode) {
        RouterNavigator.startIntent(activity, OrderActivity.getIntent(activity, prodCode));
    }

    /**
     * Static nested class with explicit references, so it keeps the handler and route arguments
     * alive until the response arrives.
     */
    static class SubmitCallback extends BizResponseCallback<CodeCheck> {

        final OrderRouteHandler handler;
        final String prodCode;
        final String introductionUrl;

        SubmitCallback(OrderRouteHandler handler, ViewActions viewActions, String prodCode, String introductionUrl) {
            super(viewActions);
            this.handler = handler;
            this.prodCode = prodCode;
            this.introductionUrl = introductionUrl;
        }

        @Override
        protected boolean isViewDetached() {
            return false;
        }

        /**
         * Returns false for every code, so no error is treated as handled by this subclass.
         */
        @Override
        protected boolean isErrorHandled(int code, BizResponse<CodeCheck> bizResponse) {
            return false;
        }

        @Override
        protected void handleData(@Nullable CodeCheck data) {
            // Null data counts as no code needed. With needCode true only the dialog listener's
            // onSuccess continues the flow; otherwise it continues right away.
            if (data != null && data.needCode) {
                ChannelCodeVerifyDialog.newInstance(handler.activity, prodCode, new ConfirmCallback(this));
            } else {
                handler.routeAfterIntro(prodCode, introductionUrl);
            }
        }

        @Override
        protected ViewState provideViewState() {
            return ViewState.loadingDialog();
        }

        /**
         * Listener for the verification dialog; it reuses the prodCode and introductionUrl stored
         * in SubmitCallback.
         */
        static class ConfirmCallback implements ChannelCodeVerifyDialog.VerifyListener {

            final SubmitCallback submitCallback;

            ConfirmCallback(SubmitCallback submitCallback) {
                this.submitCallback = submitCallback;
            }

            @Override
            public void onSuccess() {
                submitCallback.handler.routeAfterIntro(submitCallback.prodCode, submitCallback.introductionUrl);
            }

            /**
             * A failed verification navigates nowhere, so the flow stops here.
             */
            @Override
            public void onError() {

            }
        }
    }
}
