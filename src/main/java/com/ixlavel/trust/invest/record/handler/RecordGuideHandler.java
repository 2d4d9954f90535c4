/*
 * Handles a web bridge request to open the record guide page and reports that page's outcome back
 * to the JavaScript caller. The guide is opened for a result. The request is answered later, once
 * that page finishes.
 */
package com.ixlavel.trust.invest.record.handler;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.jsbridge.callback.JsCallback;
import com.ixlavel.trust.invest.record.api.RecordParamKeys;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

/**
 * 打开双录引导页，并按页面返回结果回调
 */
public class RecordGuideHandler extends BaseWebHandler<RecordGuideParams> {
    @NonNull
    @Override
    protected JsCallback createResult(TitleBarHost host, JsCallback request, RecordGuideParams params) {
        // Without a reserve ID there is nothing to open, so the request is returned as unhandled.
        if (params == null || StringUtils.isEmpty(params.reserveId)) {
            return returnUnhandled(request);
        }
        RouterNavigator.navigateForResult(host.getActivity(), RouteUrls.forPath("record/guide")
                        .putString(RecordParamKeys.reserveIdKey, params.reserveId)
                        .putBoolean("showStep", params.showStep)
                        .toString(),
                new RouterResultCallback() {
                    @Override
                    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent result) {
                        // RESULT_OK maps to success and RESULT_CANCELED to cancel; any other code
                        // maps to failure.
                        if (resultCode == Activity.RESULT_OK) {
                            returnSuccess(request);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            returnCanceled(request);
                        } else {
                            returnFailure(request);
                        }
                    }
                });
        // This returns before the guide closes; the final answer arrives later through the result
        // callback.
        return request;
    }
}
