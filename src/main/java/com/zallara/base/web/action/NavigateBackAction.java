/*
 * Goes back through the activity stack on a page request: by a page count, by the link of a target
 * page, or by closing only the current activity. The stack manager does the closing; this handler
 * picks the mode and turns the boolean result into a reply code.
 */
package com.zallara.base.web.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.zallara.ff.base.bean.PageLocation;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webutil.UrlUtils;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 页面回退
 */
public class NavigateBackAction extends BaseWebHandler<PageLocation> {

    /**
     * Absolute http or https paths are kept as is; others are resolved against the given base URL,
     * so the stack lookup always gets a full link.
     */
    private String resolveUrl(String url, String path) {
        if (StringUtils.startsWith(path, "http://") || StringUtils.startsWith(path, "https://")) {
            return path;
        }
        return UrlUtils.resolveUrl(url, path);
    }

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, final JsCallback callback, PageLocation data) {
        if (host.getActivity() instanceof BaseWebViewActivity) {

            boolean result = false;
            // Integer.MIN_VALUE marks an unset index, so an explicit index wins over url, and url
            // wins over page; with none of the three set, the current activity just finishes.
            if (data.index != Integer.MIN_VALUE) {
                result = ActivityStackManager.getInstance().finishTopActivities(data.index);
            } else if (!TextUtils.isEmpty(data.url)) {
                result = ActivityStackManager.getInstance().finishActivitiesAbove(resolveUrl(host.getWebView().getUrl(), data.url));
            } else if (!TextUtils.isEmpty(data.page)) {
                result = ActivityStackManager.getInstance().finishActivitiesAbove(resolveUrl(host.getWebView().getUrl(), data.page));
            } else {
                host.getActivity().finish();
                result = true;
            }
            // Code 0 reports that the stack change succeeded, and code 1 that the manager returned
            // false.
            return returnWithCode(callback, result ? 0 : 1);
        }
        return returnFailure(callback);
    }
}
