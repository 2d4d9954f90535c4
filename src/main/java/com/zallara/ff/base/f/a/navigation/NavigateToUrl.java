/*
 * Handles a JS bridge call that opens a URL as a new page on top of the current one, which is left
 * running. Absolute http, https and app-scheme URLs go straight to the router, and other values
 * are treated as relative paths. Inside a BaseWebViewActivity a relative path resolves against the
 * web view's current URL. When a web folder is set it resolves against the local load path
 * instead, and only the folder and file name reach BizWebViewActivity. Outside such an activity
 * the path resolves against the web view URL and opens with the derived file name.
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
 * 	进入到新页面链接
 */
public class NavigateToUrl extends BaseWebHandler<UrlInfo> {

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, UrlInfo args) {
        if (args == null || TextUtils.isEmpty(args.url)) {
            return returnInvalidArgs(callback);
        }
        String url = args.url;
        if (StringUtils.startsWith(url, "http://")
                || StringUtils.startsWith(url, "https://")
                || StringUtils.startsWith(url, SchemeManager.getInstance().getScheme() + "://")) {
            // Absolute links are not resolved here; the router decides which screen handles them.
            RouterNavigator.navigateInContext(host.getActivity(), url);
        } else {
            String finalUrl,webFolder = null, webFileName = null;
            if (host.getActivity() instanceof BaseWebViewActivity) {
                if (TextUtils.isEmpty(((BaseWebViewActivity) host.getActivity()).getWebFolder())) {
                    // With no local web folder, the relative path resolves against the address the
                    // web view currently shows.
                    finalUrl = UrlUtils.resolveUrl(host.getWebView().getUrl(), url);
                } else {
                    // 本地目录加载时只传目录和文件名
                    String loadUrl = UrlUtils.resolveUrl(((BaseWebViewActivity) host.getActivity()).getLoadPath(), url);
                    // The folder is the text before the last slash of the resolved load path.
                    // finalUrl stays null, so only the local folder and file are carried forward.
                    webFolder = loadUrl.substring(0, loadUrl.lastIndexOf("/"));
                    webFileName = FileUtils.getFileName(loadUrl);
                    finalUrl = null;
                }
                // Resolution can turn a relative path into an absolute URL, so the result is
                // tested again to choose between the router and a new web view activity.
                if (webFolder == null && webFileName == null && StringUtils.startsWith(finalUrl, "http://")
                        || StringUtils.startsWith(finalUrl, "https://")
                        || StringUtils.startsWith(finalUrl, SchemeManager.getInstance().getScheme() + "://")) {
                    RouterNavigator.navigateInContext(host.getActivity(), finalUrl);
                }else{
                    Intent intent = BizWebViewActivity.getIntent(host.getActivity(), finalUrl, webFolder, webFileName);
                    host.startActivity(intent);
                }
            } else {
                finalUrl = UrlUtils.resolveUrl(host.getWebView().getUrl(), url);
                // No web folder is passed on this path; the file name comes from the resolved URL.
                Intent intent = BizWebViewActivity.getIntent(host.getActivity(), finalUrl, null, FileUtils.getFileName(finalUrl));
                host.startActivity(intent);
            }

        }
        // Success is reported as soon as navigation has been started, whichever branch was taken.
        return returnSuccess(callback);
    }
}
