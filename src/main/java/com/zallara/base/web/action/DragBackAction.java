/*
 * Switches the swipe-to-go-back gesture of a web activity on or off as the page requests.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.FeatureToggle;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 设置页面拖拽返回开关
 */
public class DragBackAction extends BaseWebHandler<FeatureToggle> {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final FeatureToggle data) {
        // A missing toggle is rejected as invalid parameters before the host is checked, so
        // nothing changes on bad input.
        if (data == null) {
            return returnInvalidParams(callback);
        }

        // Only a BaseWebViewActivity gets the drag-back setting; any other host gets a failure
        // reply.
        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).setDragBackEnable(data.enable);
            return returnSuccess(callback);
        }
        return returnFailure(callback);
    }
}
