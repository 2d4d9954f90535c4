/*
 * Sets the right-side option of a web activity's title bar from a page-supplied menu group.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.MenuGroup;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 设置页面右侧的图标
 */
public class RightOptionAction extends BaseWebHandler<MenuGroup> {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, MenuGroup data) {
        // A null group is invalid parameters; hosts that are not web activities get a failure
        // reply.
        if (data == null) {
            return returnInvalidParams(callback);
        }

        if (host.getActivity() instanceof BaseWebViewActivity) {
            BaseWebViewActivity activity = (BaseWebViewActivity) host.getActivity();
            // A non-empty items list goes to the list overload of setRightOption; otherwise the
            // group object itself is passed to the other overload.
            if (data.items != null && !data.items.isEmpty()) {
                activity.setRightOption(data.items);
            } else {
                activity.setRightOption(data);
            }
            return returnSuccess(callback);
        }
        return returnFailure(callback);
    }
}
