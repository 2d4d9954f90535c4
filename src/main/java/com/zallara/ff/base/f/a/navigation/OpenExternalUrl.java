/*
 * Handles a JS bridge call that passes a URL to the system in an ACTION_VIEW intent, so another
 * installed app such as a browser opens it rather than the in-app web view.
 */
package com.zallara.ff.base.f.a.navigation;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.WebUrlInfo;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

/**
 *   打开应用外部的链接
 */
public class OpenExternalUrl  extends BaseWebHandler<WebUrlInfo> {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, WebUrlInfo webUrl) {
        if (webUrl == null) {
            return returnInvalidArgs(callback);
        }
        try{
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webUrl.url));
            host.startActivity(intent);
            return returnSuccess(callback);
        }catch (Exception e){
            return returnFailure(callback);
        }

    }
}
