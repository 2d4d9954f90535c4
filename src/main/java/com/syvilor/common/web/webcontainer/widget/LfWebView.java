/*
 * WebView subclass that applies a fixed set of settings when it is built and turns page events
 * into two optional listeners, one for the title and one for load progress. The nested
 * LfWebViewClient and LfWebChromeClient forward page start, page finish, progress and title
 * callbacks into the view's private notify methods when the view is an LfWebView, and then to
 * their own optional callbacks. Titles are cached per URL, so a page that finishes loading without
 * a fresh title callback can reuse the title seen on an earlier load. titleApplied is reset at
 * each page start. The paused flag, set by onPause and onResume, makes JavaScript alerts be
 * cancelled while the view is paused.
 */
package com.syvilor.common.web.webcontainer.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.hybrid.web.core.AppLogger;
import app.web.bridge.core.container.WebClientCallback;
import app.web.common.core.jsbridge.util.JsScriptUtils;

import java.util.HashMap;
import java.util.Map;

public class LfWebView extends WebViewEx {
    /**
     * Keyed by getUrl() at the moment a title arrived. Entries are only added, in notifyTitle.
     */
    private Map<String, String> titleCache = new HashMap<>();
    private TitleListener titleListener;
    private WebLoadListener webLoadListener;
    /**
     * Whether a title has already been reported for the current page. notifyPageStarted clears it;
     * notifyTitle or a cache hit in notifyPageFinished sets it.
     */
    private boolean titleApplied = false;
    /**
     * Read by LfWebChromeClient.onJsAlert.
     */
    private boolean paused = false;

    /**
     * Every constructor runs initialize after super, so the settings are applied whichever
     * constructor is used.
     */
    public LfWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public LfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public LfWebView(Context context) {
        super(context);
        initialize(context, null);
    }

    /**
     * Falls back to the cache only if no title has been reported since the page started. For
     * example, after a first load of URL A cached "Home", a reload that finishes before any title
     * callback still reports "Home". It then reports loading as finished with progress -1.
     */
    private void notifyPageFinished(String url) {
        if (titleListener != null && !titleApplied) {
            if (titleCache.containsKey(url)) {
                String title = titleCache.get(url);
                titleListener.onReceivedTitle(title);
                titleApplied = true;
            }
        }

        if (webLoadListener != null) {
            webLoadListener.onLoadChanged(false, -1);
        }
    }

    /**
     * Clears titleApplied only when a title listener is set, then reports loading started at
     * progress 0.
     */
    private void notifyPageStarted(String url) {
        if (titleListener != null) {
            titleApplied = false;
        }

        if (webLoadListener != null) {
            webLoadListener.onLoadChanged(true, 0);
        }
    }

    private void notifyProgress(int progress) {
        if (webLoadListener != null) {
            // Progress 60 reports (true, 60); progress 100 reports (false, 100).
            webLoadListener.onLoadChanged(progress < 100, progress);
        }
    }

    private void notifyTitle(String title) {
        if (titleListener != null) {
            String url = getUrl();
            // Titles that are empty, or identical to the current URL, are neither reported nor
            // cached. A page with no URL is skipped as well.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.equals(title, url)) {
                return;
            }
            titleListener.onReceivedTitle(title);
            // 缓存 URL 的 title
            titleCache.put(url, title);
            titleApplied = true;
        }
    }


    /**
     * Subclasses can override this or configureSettings to change the setup. Both run during
     * construction.
     */
    protected void initialize(Context context, AttributeSet attrs){
        WebSettings webSettings = this.getSettings();
        configureSettings(webSettings);
    }

    /**
     * 配置设置
     */
    protected void configureSettings(WebSettings webSettings){
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);

        this.requestFocusFromTouch();

        // Enable JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);

        // App-private "database" directory (mode 0). The same path serves as the database,
        // geolocation and app-cache path.
        String databasePath = getContext().getDir("database", 0).getPath();

        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);

        webSettings.setDomStorageEnabled(true);

        // Cap of 100 × 1024 × 1024 = 104,857,600 bytes.
        webSettings.setAppCacheMaxSize(100 * 1024 * 1024);
        String appCachePath = getContext().getDir("database", 0).getPath();
        webSettings.setAppCachePath(appCachePath);

        // cache
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAppCacheEnabled(true);

        webSettings.setSupportMultipleWindows(true);

        // Mixed-content mode exists only from Lollipop, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许 Https 通过 Http 访问 Http 资源（0：始终允许混合内容）
            webSettings.setMixedContentMode(0);
        }
    }

    /**
     * call this method when the application paused
     */
    @Override
    public void onPause() {
        // Set before super so that alerts arriving during the pause are already cancelled.
        paused = true;
        super.onPause();
    }

    /**
     * call this method when the application resume
     */
    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    public void setOnReceivedTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    public void setWebloadListener(LfWebView.WebLoadListener listener) {
        webLoadListener = listener;
    }

    public interface ActivityResultHandler {
        boolean handleWithActivity(FragmentActivity activity, String url);

        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface TitleListener {
        void onReceivedTitle(String title);
    }

    public interface WebLoadListener {
        /**
         * loading is true while progress is below 100. Page finish reports progress -1.
         */
        void onLoadChanged(boolean loading, int progress);
    }

    /**
     * Notifies the view first, then the optional WebClientCallback, then the superclass. For error
     * callbacks, a callback that returns true suppresses the default handling.
     */
    public static class LfWebViewClient extends WebViewClientEx {
        private WebClientCallback listener;

        public LfWebViewClient() {
        }

        public LfWebViewClient(WebClientCallback listener) {
            this.listener = listener;
        }

        @Override
        protected final void injectByWebViewClient(WebViewEx webViewEx) {
            // Both clients inject the same interfaces from their own hooks. The method is final,
            // so subclasses cannot change it.
            webViewEx.injectJavascriptInterfaces();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view instanceof LfWebView) {
                ((LfWebView) view).notifyPageFinished(url);
            }
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            if (view instanceof LfWebView) {
                ((LfWebView) view).notifyPageStarted(url);
            }
            if (listener != null) {
                listener.onPageStarted(view, url, bitmap);
            }
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String
                failingUrl) {
            // The default handling runs only when there is no listener or the listener returns
            // false.
            if (listener == null || !listener.onReceivedError(webView, errorCode, description,
                    failingUrl)) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            if (listener == null || !listener.onReceivedHttpError(webView, request,
                    errorResponse)) {
                super.onReceivedHttpError(webView, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // The same rule applies to SSL errors: the superclass decides only when no listener
            // has handled the error.
            if (listener == null || !listener.onReceivedSslError(webView, handler, error)) {
                super.onReceivedSslError(webView, handler, error);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 让listener 有优先否决权
            if (listener != null) {
                if (listener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }

            // Web URLs with a null or UNKNOWN_TYPE hit-test result return false and load in this
            // view. Other web URLs fall through to super.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();

            AppLogger.getInstance().debug("load url: " + url);
            if (JsScriptUtils.isWebUrl(url)) {
                if (hitTestResult == null || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
            } else {
                // Non-web URLs, such as a custom scheme, go to an external ACTION_VIEW activity.
                // Clearing the component and selector leaves matching to intent filters. NEW_TASK
                // is needed because the context may not be an Activity. If startActivity throws,
                // for example because no app handles the intent, the exception is ignored and
                // super decides.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("referer", url);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception ignore) {
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    public static class LfWebChromeClient extends WebChromeClientEx {
        private app.web.common.core.container.handler.ActivityResultHandler fileChooserListener;

        public LfWebChromeClient(app.web.common.core.container.handler.ActivityResultHandler fileChooserListener) {
            this.fileChooserListener = fileChooserListener;
        }

        public LfWebChromeClient() {
        }

        @Override
        protected final boolean onJsPromptIntercept(WebViewEx webViewEx, String type, String url, String param, JsPromptResult result) {
            // JavaScript prompts go to handleJsPrompt, whose result is returned as the intercept
            // decision.
            return webViewEx.handleJsPrompt(webViewEx, type, url, param, result);
        }

        @Override
        protected final void injectByChromeClient(WebViewEx webViewEx) {
            webViewEx.injectJavascriptInterfaces();
        }

        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // While paused, the alert is cancelled and true is returned, so no dialog is shown.
            if (view instanceof LfWebView && ((LfWebView) view).paused) {
                result.cancel();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // super runs before the view is notified, here and in onReceivedTitle.
            super.onProgressChanged(view, progress);
            if (view instanceof LfWebView) {
                ((LfWebView) view).notifyProgress(progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (view instanceof LfWebView) {
                ((LfWebView) view).notifyTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the first accept type is passed on. Returning true tells the WebView that the
            // listener now owns filePathCallback and will complete it.
            if (null != fileChooserListener) {
                AppLogger.getInstance().debug("openFileChooser: --> 5.0");
                String acceptType = fileChooserParams.getAcceptTypes()[0];
                fileChooserListener.onShowFileChooser(filePathCallback, acceptType);
                return true;
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Older single-Uri chooser path. The capture argument is dropped when a listener is
            // set.
            if (null != fileChooserListener) {
                AppLogger.getInstance().debug("openFileChooser: --> 4.1.1");
                fileChooserListener.openFileChooser(uploadMsg, acceptType);
            } else {
                super.openFileChooser(uploadMsg, acceptType, capture);
            }
        }
    }
}
