/*
 * Sets the title text of a web activity, together with the page's click handler for the title.
 */
package com.zallara.base.web.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.LinkInfo;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 兼容H5的标题栏回调事件
 */
public class SetTitleAction extends BaseWebHandler<LinkInfo> {

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, final JsCallback callback, LinkInfo data) {
        // A null request or an empty title is invalid parameters; hosts that are not web
        // activities get a failure reply.
        if (data == null || TextUtils.isEmpty(data.title)) {
            return returnInvalidParams(callback);
        }

        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).setTitle(data.title, data.onclick);
            return returnSuccess(callback);
        }
        return returnFailure(callback);
    }
}
