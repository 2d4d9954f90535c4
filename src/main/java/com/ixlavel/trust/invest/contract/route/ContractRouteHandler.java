/*
 * Web-bridge handler that opens ViewContractActivity with the contracts sent from the page and
 * reports the outcome through the JS callback. A null bean or a missing or empty list fails
 * immediately.
 */
package com.ixlavel.trust.invest.contract.route;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.invest.contract.ViewContractActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class ContractRouteHandler extends BaseWebHandler<ContractListBean> {

    @Override
    protected @NonNull
    JsCallback handle(TitleBarHost titleBarHost, JsCallback callback, ContractListBean bean) {
        if (bean == null || bean.contracts == null || bean.contracts.isEmpty()) {
            return invokeFailure(callback);
        }

        RouterNavigator.startActivityForResultDefault(titleBarHost.getActivity(), ViewContractActivity.getIntent(
                titleBarHost.getActivity(),
                bean.contracts), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                // RESULT_OK maps to success and RESULT_CANCELED maps to canceled; any other code
                // maps to failure.
                if (resultCode == Activity.RESULT_OK) {
                    returnSuccess(callback);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    returnCanceled(callback);
                } else {
                    returnFailure(callback);
                }
            }
        });

        // The callback is returned at once; the real response is sent later from the activity
        // result callback.
        return callback;
    }
}
