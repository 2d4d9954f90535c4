/*
 * Web bridge handler that sets RESULT_OK on the hosting activity, finishes it, and then reports
 * completion to the script callback.
 */
package com.ixlavel.trust.service.reserve.step;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.jsbridge.callback.JsCallback;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

public class CloseActivityStep extends BaseWebHandler<Object> {

    @Override
    @NonNull
    protected JsCallback createResult(TitleBarHost host, JsCallback callback, Object data) {
        host.getActivity().setResult(Activity.RESULT_OK);
        host.getActivity().finish();
        return returnComplete(callback);
    }
}
