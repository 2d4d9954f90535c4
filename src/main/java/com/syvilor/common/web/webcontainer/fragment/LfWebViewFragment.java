/*
 * Abstract fragment that hosts a com.tencent.smtt WebView subclass T, which subclasses build in
 * createView and must assign to webView. onCreate reads url, headers, an autoload flag and extra
 * page script from the arguments. onViewCreated then wires listeners, clients, long-click handling
 * and an optional JS bridge from overridable factory methods, and finally auto-loads the url.
 * After each page finishes, the bundled JSBridge.js asset and pageJs are evaluated before
 * onPageReady runs. Native code reaches the page through callScript, page messages reach jsBridge
 * through dispatchMessage, and activity results go to the result handler first and then to the
 * bridge.
 */
package com.syvilor.common.web.webcontainer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.JsBridge;
import com.syvilor.common.web.dispatch.WebDispatcher;
import com.syvilor.common.web.dispatch.bean.BridgeMessage;
import com.syvilor.common.web.dispatch.bean.ScriptRequest;
import com.syvilor.common.web.dispatch.util.ScriptUtils;
import com.syvilor.common.web.dispatch.util.ThreadUtils;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.syvilor.common.web.webcontainer.WebLongClickListener;
import com.syvilor.common.web.webcontainer.WebViewClientConfig;
import com.syvilor.common.web.webcontainer.handler.ActivityResultHandler;
import com.syvilor.common.web.webcontainer.handler.LongClickHandler;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * M页面WebViewFragment，可以复用实现自己的M页面
 *
 */
public abstract class LfWebViewFragment<T extends LfWebView> extends Fragment implements WebContainer {

    /**
     * Must be assigned by createView, because onViewCreated uses it without a null check.
     */
    protected T webView;

    /**
     * When non-null, loadUrl3 sends these headers with every load of the fragment url.
     */
    protected HashMap<String, String> headers;

    protected String url;

    /**
     * Evaluated after JSBridge.js on every finished page, not just the first one.
     */
    protected String pageJs;

    /**
     * Read only once, in onViewCreated, so setClientConfig has to be called before the view is
     * created to take effect.
     */
    protected WebViewClientConfig clientConfig;

    /**
     * Stays null unless getJsInterfaceName is non-empty and createJsBridge returns a bridge;
     * dispatchMessage and onActivityResult skip it while null.
     */
    private JsBridge jsBridge;

    private LfWebView.OnReceivedTitleListener titleListener;

    private LfWebView.WebLoadListener loadListener;

    private ActivityResultHandler activityResultHandler;

    /**
     * Defaults to true when the "autoload" argument is missing, but stays false when the fragment
     * has no arguments at all, so no load happens then.
     */
    private boolean autoLoadEnabled;

    /**
     * 是否释放资源
     */
    private boolean releaseOnDestroy = true;

    private LongClickHandler longClickHandler;

    /**
     * The returned view must contain the WebView, and webView must be set by the time this
     * returns.
     */
    protected abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState);

    @Override
    public WebView getContainerView() {
        return getWebView();
    }

    /**
     * Returns the host activity, so it is null before attach and after detach.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public void onAttach(Context context) {
        // The host activity can opt in to title and load callbacks by implementing these listener
        // interfaces; they are wired to the WebView in onViewCreated.
        if (context instanceof LfWebView.OnReceivedTitleListener) {
            titleListener = (LfWebView.OnReceivedTitleListener) context;
        }
        if (context instanceof LfWebView.WebLoadListener) {
            loadListener = (LfWebView.WebLoadListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Balanced by WebDispatcher.detach in onDestroy, but only when releaseOnDestroy is true.
        WebDispatcher.attach();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
            // The "head" argument has to be stored as a HashMap<String, String>, or this cast
            // throws.
            headers = (HashMap<String, String>) getArguments().getSerializable("head");
            autoLoadEnabled = getArguments().getBoolean("autoload", true);
            pageJs = getArguments().getString("pageJs");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
        if (loadListener != null) {
            this.webView.setWebloadListener(loadListener);
        }

        // Both handlers are created before the clients because the chrome client receives
        // activityResultHandler.
        longClickHandler = createLongClickHandler(this);
        activityResultHandler = createActivityResultHandler(this);
        this.webView.setWebChromeClient(createChromeClient(activityResultHandler));
        this.webView.setWebViewClient(createWebViewClient(clientConfig));
        // A subclass that implements DownloadListener receives downloads automatically.
        if (this instanceof DownloadListener) {
            this.webView.setDownloadListener((DownloadListener) this);
        }
        // Returning null or an empty name from getJsInterfaceName skips bridge creation entirely.
        String jsiName = getJsInterfaceName();
        if (!TextUtils.isEmpty(jsiName)) {
            jsBridge = createJsBridge(this);
            if (jsBridge != null) {
                this.webView.addJavascriptInterface(jsBridge, jsiName);
            }
        }

        // Long-click handling is installed only when the subclass allows it and
        // createLongClickHandler returns a handler; the handler receives the hit-test extra, such
        // as an image url.
        if (this.isLongClickEnabled() && longClickHandler != null) {
            this.webView.setLongClickable(true);
            this.webView.setOnLongClickListener(new WebLongClickListener(webView) {
                @Override
                protected boolean handleLongClick(WebView.HitTestResult result) {
                    longClickHandler.onLongClick(result.getExtra());
                    return false;
                }
            });
        }
        // The title listener may be null when the host does not implement the interface.
        this.webView.setOnReceivedTitleListener(titleListener);
        // Runs last so that every client and interface is in place before the first request.
        autoLoad();
    }

    @Override
    public void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();

    }

    protected boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (releaseOnDestroy) {
            WebDispatcher.detach();
            if (this.webView != null) {
                // The WebView is taken out of its parent before destroy, then its child views are
                // removed.
                ViewParent parent = this.webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.webView);
                }
                this.webView.destroy();
                this.webView.removeAllViews();
            }
            if (activityResultHandler != null) {
                activityResultHandler.release();
                activityResultHandler = null;
            }
        }
        // The bridge reference is cleared even when releaseOnDestroy is false.
        jsBridge = null;
        super.onDestroy();
    }

    protected void injectLocalScripts() {
        // 添加本地 JSBridge 代码
        try {
            // If reading the asset fails, the error is logged and pageJs is still evaluated.
            String jsContent = ScriptUtils.readStream(webView.getContext().getAssets().open("JSBridge.js", AssetManager.ACCESS_STREAMING));
            WebLogger.getInstance().info("添加本地js代码成功！");
            evaluateJs(jsContent);
        } catch (Exception e) {
            WebLogger.getInstance().error(e,"添加本地js代码失败！");
        }
        if (pageJs != null) {
            WebLogger.getInstance().info("添加pageJs: javascript: " + pageJs);
            evaluateJs(pageJs);
        }
    }

    protected void onPageReady() {

    }

    protected JsBridge createJsBridge(WebContainer webContainer) {
        return null;
    }

    public void setClientConfig(WebViewClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    protected ActivityResultHandler createActivityResultHandler(LfWebViewFragment<T> webFragment) {
        return null;
    }

    public LongClickHandler createLongClickHandler(LfWebViewFragment<T> webFragment) {
        return null;
    }

    protected String getJsInterfaceName() {
        return "appJS";
    }

    /**
     * 设置关闭Activity时，是否释放资源。
     * 如果是TRUE，在Activity销毁时，WebView会被销毁，且释放所有静态资源。
     * 如果是FALSE,则不管，由业务开发自行处理。
     *
     * @param releaseOnDestroy 是否释放资源
     */
    public void setReleaseOnDestroy(boolean releaseOnDestroy) {
        this.releaseOnDestroy = releaseOnDestroy;
    }

    protected void autoLoad() {
        // Example: with autoload true and url set to an empty string, nothing is loaded.
        if (autoLoadEnabled && !TextUtils.isEmpty(this.url)) {
            loadUrl3(this.url);
        }
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public T getWebView() {
        return webView;
    }

    @Override
    public boolean callScript(final ScriptRequest request) {
        if (this.webView != null && request != null) {
            final String script = ScriptUtils.toScript(request);
            int length = script.length();
            WebLogger.getInstance().info("call script. "
                    + String.format("length=%s,content: %s", length, script));

            // Evaluation has to happen on the main thread, so calls from other threads are posted
            // there; true means the script was scheduled, not that it has already run.
            if (ThreadUtils.isMainThread()) {
                evaluateJs(script);
            } else {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJs(script);
                    }
                });
            }
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void evaluateJs(String script) {
        // Below API 19, when the X5 extension is missing, evaluateJavascript is not available on
        // the system WebView, so the script runs through a "javascript:" url on the underlying
        // android.webkit.WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && webView.getX5WebViewExtension() == null) {
            ((android.webkit.WebView) webView.getView()).loadUrl("javascript:" + script);
        } else {
            webView.evaluateJavascript(script, null);
        }
    }

    @Override
    public void dispatchMessage(BridgeMessage message) {
        if (jsBridge != null) {
            jsBridge.onMessage(message);
        }
    }

    /**
     * Loads with the fragment's stored headers, while loadUrl2 uses the headers it is given; both
     * do nothing when webView is null.
     */
    public void loadUrl3(String url) {
        if (this.webView != null) {
            WebLogger.getInstance().info("load url url= " + url);
            if (headers == null) {
                this.webView.loadUrl(url);
            } else {
                this.webView.loadUrl(url, this.headers);
            }
        }
    }

    public void loadUrl2(String url, Map<String, String> header) {
        if (this.webView != null) {
            WebLogger.getInstance().info("load url url= " + url);
            if (header == null) {
                this.webView.loadUrl(url);
            } else {
                this.webView.loadUrl(url, header);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result handler gets the first chance; the bridge sees the result only when the
        // handler is absent or returns false.
        boolean isHandled = false;
        if (activityResultHandler != null) {
            isHandled = activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }

        if (!isHandled && jsBridge != null) {
            isHandled = jsBridge.onActivityResult(requestCode, resultCode, data);
        }

        if (!isHandled) {
            WebLogger.getInstance().debug("此code无返回对应的协议,code= %d", requestCode);
        }
    }

    protected LfWebView.LfWebChromeClient createChromeClient(final ActivityResultHandler activityResultHandler) {
        return new LfWebView.LfWebChromeClient(activityResultHandler);
    }

    protected LfWebView.LfWebViewClient createWebViewClient(WebViewClientConfig config) {
        // On each finished page, local scripts are injected first, so onPageReady and the
        // callbacks in super can rely on the bridge script being present.
        return new LfWebView.LfWebViewClient(config) {
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                injectLocalScripts();
                onPageReady();
                super.onPageFinished(view, url);
            }
        };
    }


}
