/*
 * Handles a JS bridge call that replaces the current page with a target URL. After the argument is
 * checked, openUrl hands an absolute http, https or app-scheme URL straight to the router. Any
 * other value is treated as a relative path and opened in a new BizWebViewActivity. That path
 * resolves against the web view's current URL, or, when the host is a BaseWebViewActivity loading
 * from a local web folder, against its load path, which is then split into folder and file name.
 * The hosting activity is finished afterwards in both branches.
 */
package com.zallara.ff.base.f.a.navigation;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.bean.UrlInfo;
import com.zallara.ff.base.webutil.UrlUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.scheme.SchemeManager;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.biz.activity.BizWebViewActivity;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

/**
 * 	当前页面跳转到指定路由
 */
public class NavigateToPage  extends BaseWebHandler<UrlInfo> {

    private void openUrl(TitleBarHost host, String url) {
        if (StringUtils.startsWith(url, "http://")
                || StringUtils.startsWith(url, "https://")
                || StringUtils.startsWith(url, SchemeManager.getInstance().getScheme() + "://")) {
            // The router gets the URL exactly as given, with no resolution against the current
            // page.
            RouterNavigator.navigateInContext(host.getActivity(), url);
        } else {
            String finalUrl,webFolder = null, webFileName = null;
            if (host.getActivity() instanceof BaseWebViewActivity) {
                if (TextUtils.isEmpty(((BaseWebViewActivity) host.getActivity()).getWebFolder())) {
                    finalUrl = UrlUtils.resolveUrl(host.getWebView().getUrl(), url);
                } else {
                    // 本地目录加载时只传目录和文件名
                    String loadUrl = UrlUtils.resolveUrl(((BaseWebViewActivity) host.getActivity()).getLoadPath(), url);
                    finalUrl = null;
                    // The folder is everything before the last slash of the resolved path, so
                    // a/b/c.html gives folder a/b. A resolved string with no slash makes
                    // lastIndexOf return -1, and substring then throws.
                    webFolder = loadUrl.substring(0, loadUrl.lastIndexOf("/"));
                    webFileName = FileUtils.getFileName(loadUrl);
                }
            } else {
                finalUrl = UrlUtils.resolveUrl(host.getWebView().getUrl(), url);
                webFileName = FileUtils.getFileName(finalUrl);
            }
            // In the local-folder case finalUrl is null, so the intent describes the page only by
            // folder and file name.
            Intent intent = BizWebViewActivity.getIntent(host.getActivity(), finalUrl, webFolder, webFileName);
            host.startActivity(intent);
        }
        returnSuccess(pendingResult);
        // Finishing the current activity after the new one starts is what makes this a replacement
        // rather than a new page on top.
        host.getActivity().finish();
    }
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, UrlInfo args) {
        // A null argument object or an empty url is rejected before any navigation starts.
        if (args == null || TextUtils.isEmpty(args.url)) {
            return returnInvalidArgs(callback);
        }
        openUrl(host, args.url);
        return callback;
    }
}
