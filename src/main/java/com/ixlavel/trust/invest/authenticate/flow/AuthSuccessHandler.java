/*
 * Web-bridge handler that ignores its payload, sets the host activity's result to RESULT_OK,
 * finishes the activity and reports success to the JS callback.
 */
package com.ixlavel.trust.invest.authenticate.flow;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class AuthSuccessHandler extends BaseWebHandler<Object> {
    @Override
    protected @NonNull
    JsCallback handle(TitleBarHost titleBarHost, JsCallback callback, Object bean) {
        // The result is set before finish so that the caller receives RESULT_OK rather than the
        // default canceled result.
        titleBarHost.getActivity().setResult(Activity.RESULT_OK);
        titleBarHost.getActivity().finish();
        return invokeSuccess(callback);
    }
}
