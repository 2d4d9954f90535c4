/*
 * Base activity that hosts a BizWebViewFragment and connects its WebView events, the title bar and
 * back navigation. handleParams reads the launch values. afterViewBind then creates the title bar
 * controller and creates or restores the fragment tagged with the url, and onPostCreate calls the
 * overridable loadUrl. A back press first passes an optional PageActions guard and then an
 * optional interceptor. After that comes history-aware navigation that skips entries with the
 * current url or an ignored title. Page, error and title callbacks are forwarded to the fragment
 * and the title bar.
 */
package com.zallara.ff.base.web.biz.activity;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.dispatch.bean.JsFunctionCall;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.zallara.ff.base.R;
import com.zallara.ff.base.webview.PageActions;
import com.zallara.ff.base.titlebar.TitleBarController;
import com.zallara.ff.base.web.fragment.BizWebViewFragment;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.bean.MenuItem;
import com.zallara.ff.base.web.biz.viewmodel.WebViewModel;
import com.zallara.ff.base.web.widget.BizWebView;

import app.web.bridge.core.container.WebClientCallback;
import app.web.common.core.jsbridge.util.JsScriptUtils;

import java.util.HashSet;
import java.util.List;

public abstract class BaseWebViewActivity<VM extends WebViewModel> extends BizActivity<VM> implements
        LfWebView.TitleListener, WebClientCallback {

    private boolean standardFullScreen;
    /**
     * Scratch set that canGoBack rebuilds on each call, holding the distinct non-ignored urls up
     * to the current history entry.
     */
    private HashSet<String> visitedUrls = new HashSet<String>();
    /**
     * Hooks tied to the activity lifecycle: hidden on resume, refreshed on pause, shown on stop
     * and reset on destroy. While they report showing, back presses are swallowed.
     */
    private PageActions lifecycle;
    private TitleBarController titleBarController;
    /**
     * Read from the fullStyle value and passed, together with black, to the title bar controller
     * when a page finishes at full progress.
     */
    private int fullStyle;
    private boolean black;

    protected FrameLayout topLevelView;
    protected String url;
    protected String pageJs;
    protected String title;
    /**
     * 实际WebView容器
     */
    protected BizWebViewFragment webFragment;
    /**
     * 是否显示进度条. true:表示显示
     */
    protected boolean showProgress;
    /**
     * 拦截返回键
     */
    protected OnBackPressedListener backPressedListener;

    public interface OnBackPressedListener {
        /**
         * @return true: 拦截成功, 不会销毁当前 activity
         * false: 未拦截
         */
        boolean interceptBack();
    }

    public void addLifecycle(PageActions lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void bindView(View view) {
        topLevelView = findViewById(R.id.viewTopLevel);
    }
    /**
     * 返回 当前 WebView 是否可返回
     */
    public boolean canGoBack() {
        // webFragment is used without a null check, so this must only run after setupWebFragment.
        WebView webView = webFragment.getWebView();
        if (webView == null) {
            return false;
        }
        // In history mode, going back is possible only when at least two distinct urls, leaving
        // out entries whose title is ignored, exist from index 0 through the current index.
        // Example: history A, B, B at index 2 gives {A, B}, size 2, so true. History A, A gives
        // size 1, so false, even though the WebView itself could go back.
        if (isHistoryBackEnabled()) {
            visitedUrls.clear();
            WebBackForwardList list = webView.copyBackForwardList();
            List<String> ignoreTitle = getIgnoredTitles();
            // The bound is currentIndex + 1 so the current entry is counted and forward entries
            // are not.
            for (int i = 0; i < list.getCurrentIndex()+1; i++) {
                WebHistoryItem item = list.getItemAtIndex(i);
                boolean contains = ignoreTitle != null && ignoreTitle.contains(item.getTitle());
                if (!contains) {
                    visitedUrls.add(list.getItemAtIndex(i).getUrl());
                }
            }
            if (visitedUrls.size() > 1) {
                return true;
            } else {
                return false;
            }
        }
        // Without history mode, the WebView's own back stack decides.
        return webView.canGoBack();
    }

    /**
     * Subclasses return titles whose history entries are skipped both when deciding whether back
     * is possible and when going back; null skips none.
     */
    protected List<String> getIgnoredTitles(){
        return null;
    }
    /**
     * Defaults to true, so the custom history logic applies unless a subclass returns false.
     */
    protected boolean isHistoryBackEnabled(){
        return true;
    }

    public void closePressed() {
        finish();
    }

    /**
     * Silently dropped when no fragment has been set up yet.
     */
    public void doJsCall(JsFunctionCall jsFunctionCall) {
        if (webFragment != null) {
            webFragment.callScript(jsFunctionCall);
        }
    }

    public void enableWebNestedScroll(boolean enable) {
        if (webFragment != null) {
            webFragment.setNestedScrollEnabled(enable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_biz_webview;
    }

    /**
     * Also used as the page name through getPageName.
     */
    public abstract String getId();

    @Override
    protected String getPageName() {
        return getId();
    }

    public String getLoadPath() {
        return getViewModel().buildLoadPath(url);
    }

    public String getWebFolder() {
        return getViewModel().getWebFolder();
    }

    /**
     * Null until a fragment exists, and the cast assumes the fragment's WebView is a BizWebView.
     */
    public BizWebView getWebView() {
        if (webFragment == null) {
            return null;
        }

        return (BizWebView) webFragment.getWebView();
    }

    protected void handleBack() {
        if (webFragment == null) {
            return;
        }
        // An interceptor returning true consumes the press. Otherwise the activity finishes when
        // there is no WebView or nothing to go back to, and steps back in the WebView when there
        // is.
        if(backPressedListener == null || (!backPressedListener.interceptBack())) {
            if (webFragment.getWebView() == null || (!canGoBack())) {
                finish();
            } else {
                goBackInWebView();
            }
        }
    }


    /**
     * Webview 返回
     */
    protected void goBackInWebView(){
        WebView webView = webFragment.getWebView();
        if (webView != null) {
            // Walks backward from the current entry, counting entries that share the current url
            // or carry an ignored title. It stops at the first other entry and then jumps back by
            // that count. Example: history A, B, B at index 2: indexes 2 and 1 match B, index 0 is
            // A, so count is 2 and goBackOrForward(-2) lands on A.
            if (isHistoryBackEnabled()) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                int count = 0;
                List<String> ignoreTitles = getIgnoredTitles();
                int current = backForwardList.getCurrentIndex();
                // If every entry down to index 0 matches, count ends at currentIndex + 1.
                while (current >= 0) {

                    // The comparison is always against the current item's url, not against the
                    // entry checked just before.
                    String currentUrl = backForwardList.getCurrentItem().getUrl();
                    WebHistoryItem item = backForwardList.getItemAtIndex(current);
                    String titleItem = item.getTitle();
                    if (StringUtils.isEqual(currentUrl, item.getUrl())
                            || ignoreTitles != null && ignoreTitles.contains(titleItem)) {
                        count = count + 1;
                        current = current - 1;
                    } else {//找到前一个不是当前url的地址
                        break;
                    }
                }
                webView.goBackOrForward(-count);
            } else {
                webView.goBack();
            }
        }
    }
    protected void initWebFragment() {
        // The fragment is tagged with the url so that setupWebFragment can find it again after the
        // activity is recreated.
        webFragment = BizWebViewFragment.newInstanceWithOptions(url, pageJs, isShowProgress(), standardFullScreen);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment, url).commit();
    }

    protected void setupWebFragment(@Nullable Bundle savedInstanceState) {
        // A fresh start creates a new fragment. After recreation, the fragment restored under the
        // url tag is reused, and a new one is created if none is found.
        if (savedInstanceState == null) {
            initWebFragment();
        } else {
            webFragment = (BizWebViewFragment) getSupportFragmentManager().findFragmentByTag(url);
            if (webFragment == null) {
                initWebFragment();
            }
        }
        // Set on both paths so that a reused or a new fragment reports to this activity instance.
        webFragment.setClientCallback(this);
        webFragment.setFullScreenListener(new BizWebViewFragment.FullScreenListener() {
            @Override
            public void onExit() {
                // Leaving full screen reloads through loadUrl.
                refreshUrl();
            }
        });
    }

    protected boolean isShowProgress(){
        return showProgress;
    }

    @Override
    public void onBackPressed() {
        // While the lifecycle hooks are showing, the back press is consumed without any
        // navigation.
        if (lifecycle != null && lifecycle.isShowing()) {
            return;
        }
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycle != null) {
            lifecycle.reset();
        }
    }

    @CallSuper
    @Override
    public void onPageFinished(WebView webView, String url) {
        // The title bar mode is applied only at progress 100, but the fragment is told the page
        // finished in every case.
        if(webView.getProgress() == 100){
            if(titleBarController != null) {
                titleBarController.onModeChanged(fullStyle, black);
            }
        }
        webFragment.onPageFinished(webView, url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycle != null) {
            lifecycle.refresh();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getWebView returns null when there is no fragment, so loadUrl overrides must handle a
        // null WebView.
        loadUrl(getWebView());
    }

    /**
     * Empty by default; subclasses decide what to load. refreshUrl also routes here.
     */
    protected void loadUrl(WebView webView) {
    }

    @Override
    public boolean onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Errors are forwarded to the fragment before this returns false.
        webFragment.onReceivedError(webView, errorCode, description, failingUrl);
        return false;
    }

    @Override
    public boolean onReceivedHttpError(WebView webView, WebResourceRequest req, WebResourceResponse errResp) {
        webFragment.onReceivedHttpError(webView, req, errResp);
        return false;
    }

    @Override
    public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        return false;
    }

    @Override
    public void onReceivedTitle(String title) {
        // A title passed at launch takes priority over the page's title. A blank page title
        // becomes an empty string, and no click callback is attached.
        if (JsScriptUtils.isEmpty(title)) {
            title = "";
        }
        setTitle(!TextUtils.isEmpty(this.title) ? this.title : title, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycle != null) {
            lifecycle.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycle != null) {
            lifecycle.show();
        }
    }

    /**
     * Does nothing here, and overrides must call super. The fragment is told of page starts from
     * shouldOverrideUrlLoading instead.
     */
    @CallSuper
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        // Created before the fragment is set up, so page-finished and title callbacks coming from
        // the page can reach the title bar.
        titleBarController = new TitleBarController(this);
        getTitleBar().setLeftIcon(PageStyle.getInstance().getBackNavigationIcon());

        setupWebFragment(savedInstanceState);
    }

    @Override
    public void beforeViewBind() {
        super.beforeViewBind();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void handleParams(Bundle savedInstanceState) {
        super.handleParams(savedInstanceState);

        // Keys match the extras that the BizWebViewActivity getIntent helpers write. showProgress,
        // black and standardFullScreen default to true when absent.
        url = savedInstanceState.getString("url");
        pageJs = savedInstanceState.getString("pageJs");
        title = savedInstanceState.getString("title");
        showProgress = savedInstanceState.getBoolean("showProgress", true);
        // fullStyle arrives as a string and is converted with StringUtils.toInt.
        fullStyle = StringUtils.toInt(savedInstanceState.getString("fullStyle"));
        black = savedInstanceState.getBoolean("black", true);
        standardFullScreen = savedInstanceState.getBoolean("standardFullScreen", true);
    }

    @Override
    public void onViewModelObserver() {
    }

    /**
     * Reload entry point, also used when the fragment exits full screen.
     */
    public void refreshUrl(){
        loadUrl(getWebView());
    }

    public void setBackVisible(boolean visible){
        getTitleBar().setBackVisible(visible);
    }

    public void setDragBackEnable(boolean enable){
        super.setSwipeEnabled(enable);
    }

    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setRightOption(List<MenuItem> menuItemList) {
        // Null or empty lists are ignored, and so are calls made before afterViewBind creates the
        // controller.
        if(titleBarController != null && menuItemList != null && !menuItemList.isEmpty()) {
            titleBarController.showMenus(menuItemList);
        }
    }

    public void setRightOption(MenuItem menuItem) {
        if(titleBarController != null && menuItem != null) {
            titleBarController.showMenu(menuItem);
        }
    }

    /**
     * The title is installed through addMenuButton. Clicking it sends
     * JsFunctionCall.create(clickCallback) to the page through doJsCall, or does nothing when
     * clickCallback is empty.
     */
    public void setTitle(String title, final String clickCallback) {
        if(titleBarController != null) {
            titleBarController.addMenuButton(title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(clickCallback)) {
                        doJsCall(JsFunctionCall.create(clickCallback));
                    }
                }
            });
        }
    }

    /**
     * Changing url after setupWebFragment does not update the fragment, which was created and
     * tagged with the earlier value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Each navigation seen here is reported to the fragment as a page start before this
        // returns false.
        webFragment.onPageStarted(webView, url);
        return false;
    }
}
