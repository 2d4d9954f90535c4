/*
 * Hosts a web view inside a fragment and links it to native code both ways: page scripts reach
 * native handlers through a JavaScript interface object, and native code pushes scripts back
 * through callScript on the main thread. The lifecycle fixes the order: onAttach takes title and
 * load listeners from the activity, onCreate reads url, headers and options from the arguments,
 * the subclass's createView must set webView, and onViewCreated wires clients, bridge and long
 * click before the optional auto load. Each finished page gets the bridge script and page script
 * injected, and onDestroy tears the view down unless release was turned off.
 */
package app.web.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.DownloadListener;
import com.syvilor.common.web.dispatch.bean.InvokeInfo;
import com.syvilor.common.web.dispatch.bean.JsFunctionCall;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import app.hybrid.web.core.AppLogger;
import app.web.common.core.container.JsBridgeHost;
import app.web.bridge.core.container.WebClientCallback;
import app.web.common.core.container.WebLongClickListener;
import app.web.common.core.container.handler.ActivityResultHandler;
import app.web.common.core.container.handler.LongClickHandler;
import app.jsbridge.protocol.CallbackStore;
import app.jsbridge.protocol.JsBridge;
import app.web.common.core.jsbridge.util.JsScriptUtils;
import com.syvilor.common.util.thread.ThreadUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebFragment<T extends LfWebView> extends Fragment implements JsBridgeHost {
    protected T webView;
    protected String url;
    protected HashMap<String, String> headers;
    /**
     * Set only in onViewCreated, from createNativeCallHandler, and cleared in onDestroy; while
     * null, sendResponse and the activity result fallback do nothing.
     */
    private JsBridge nativeCallHandler;
    private ActivityResultHandler activityResultHandler;
    private boolean autoLoad;
    private LongClickHandler longClickHandler;
    private LfWebView.TitleListener titleListener;
    private LfWebView.WebLoadListener webloadListener;
    protected String pageJs;
    protected WebClientCallback clientCallback;

    /**
     * Defaults to true; when false, onDestroy leaves the web view, the callback store and the
     * activity result handler untouched so they can outlive the fragment.
     */
    private boolean releaseOnDestroy = true;

    /**
     * Before KitKat, when the view has no X5 extension, the underlying system WebView runs the
     * script as a javascript: url; otherwise evaluateJavascript runs it and the result is
     * discarded, as no callback is passed.
     */
    private void evaluateScript(String js) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && webView.getX5WebViewExtension() == null) {
            WebView wv = (WebView) webView.getView();
            wv.loadUrl("javascript:" + js);
        } else {
            webView.evaluateJavascript(js, null);
        }
    }

    public void setReleaseOnDestroy(boolean releaseOnDestroy) {
        this.releaseOnDestroy = releaseOnDestroy;
    }

    public void setClientCallback(WebClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    protected void loadAutoUrl() {
        // autoLoad is true unless the arguments set "autoload" to false, and an empty or missing
        // url skips loading.
        if (autoLoad && !TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * Returns false only when there is no web view or no call; otherwise it returns true at once,
     * even off the main thread where the script is posted and runs later, so true means scheduled,
     * not executed.
     */
    @Override
    public boolean callScript(final JsFunctionCall functionCall) {
        if (webView == null || functionCall == null) {
            return false;
        }
        final String script = JsScriptUtils.toScript(functionCall);
        int length = script.length();
        AppLogger.instance().info("call script. " + String.format("length=%s,content: %s", length, script));
        if (ThreadUtil.isMainThread())
            evaluateScript(script);
        else {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    evaluateScript(script);
                }
            });
        }
        return true;
    }

    @Override
    public void sendResponse(InvokeInfo invokeInfo) {
        // Before onViewCreated and after onDestroy the handler is null and the response is dropped
        // without notice.
        if (nativeCallHandler != null) {
            nativeCallHandler.dispatch(invokeInfo);
        }
    }

    @Override
    public FragmentActivity getContext() {
        return getActivity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handlers are tried in order and the first that reports handled wins: the activity result
        // handler, then the JS bridge; a result neither claims is only logged with its request
        // code.
        boolean handled = false;
        if (null != activityResultHandler) {
            handled = activityResultHandler.handleResult(requestCode, resultCode, data);
        }
        if (!handled && nativeCallHandler != null) {
            handled = nativeCallHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (!handled) {
            AppLogger.instance().warn("此code无返回对应的协议,code= %d", requestCode);
        }
    }

    /**
     * Listeners are taken from the host only if it implements them, and are kept as fields because
     * they are handed to the web view later, in onViewCreated.
     */
    @Override
    public void onAttach(Context context) {
        if (context instanceof LfWebView.TitleListener) {
            titleListener = (LfWebView.TitleListener) context;
        }
        if (context instanceof LfWebView.WebLoadListener) {
            webloadListener = (LfWebView.WebLoadListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with CallbackStore.release in onDestroy, which runs only while releaseOnDestroy
        // is true.
        CallbackStore.acquire();
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            url = getArguments().getString("url");
            // A missing "head" argument leaves headers null, which makes loadUrl use the
            // header-less overload.
            headers = (HashMap<String, String>) getArguments().getSerializable("head");
            autoLoad = getArguments().getBoolean("autoload", true);
            pageJs = getArguments().getString("pageJs");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (releaseOnDestroy) {
            CallbackStore.release();
            if (null != webView) {
                // The view is removed from its parent before destroy so the layout no longer holds
                // it.
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup) parent;
                    p.removeView(webView);
                }
                webView.destroy();
                webView.removeAllViews();
            }
            if (null != activityResultHandler) {
                activityResultHandler.onDestroy();
                activityResultHandler = null;
            }
        }
        // Cleared whether or not the rest was released, so responses after destroy are dropped.
        nativeCallHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != getActivity()) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }

        // From here on webView must be non-null, so createView has to assign it; otherwise these
        // calls throw.
        if (null != webloadListener) {
            webView.setWebloadListener(webloadListener);
        }
        longClickHandler = createLongClickHandler(this);
        // Created before the chrome client because it is passed into createChromeClient.
        activityResultHandler = createActivityResultHandler(this);

        webView.setWebChromeClient(createChromeClient(activityResultHandler));
        webView.setWebViewClient(createWebViewClient(clientCallback));

        if (this instanceof DownloadListener) {
            webView.setDownloadListener((DownloadListener) this);
        }

        String jsInterfaceName = getJsInterfaceName();
        // With the default "appJS" name, a bridge is added only when a subclass overrides
        // createNativeCallHandler, since the base version returns null; an empty name skips the
        // bridge entirely.
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            nativeCallHandler = createNativeCallHandler(this);
            if (nativeCallHandler != null) {
                webView.addJavascriptInterface(nativeCallHandler, jsInterfaceName);
            }
        }
        // Both supportsLongClick and a non-null handler are needed; the base handler factory
        // returns null, so long click stays off unless a subclass supplies one.
        if (supportsLongClick() && longClickHandler != null) {
            webView.setLongClickable(true);
            webView.setOnLongClickListener(new WebLongClickListener(webView) {
                @Override
                protected boolean onHitTest(com.tencent.smtt.sdk.WebView.HitTestResult result) {
                    longClickHandler.handleLongClick(result.getExtra());
                    return false;
                }
            });
        }

        webView.setOnReceivedTitleListener(titleListener);
        // Runs last, after clients, listeners and the bridge are attached, so the first page load
        // already has them.
        loadAutoUrl();
    }

    protected LfWebView.LfWebChromeClient createChromeClient(ActivityResultHandler resultHandler) {
        return new LfWebView.LfWebChromeClient(resultHandler);
    }

    @Override
    public T getWebView() {
        return webView;
    }

    protected LfWebView.LfWebViewClient createWebViewClient(WebClientCallback callback) {
        return new LfWebView.LfWebViewClient(callback) {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                // Runs on every finished page, because injected scripts do not survive a
                // navigation; the bridge script goes in before onPageLoaded so subclass code can
                // rely on it.
                injectJsBridge();
                onPageLoaded();
                super.onPageFinished(webView, url);
            }
        };
    }

    protected void injectJsBridge() {
        String js;
        // The asset is read again on each call; a read failure is logged and pageJs is still
        // evaluated.
        try {
            InputStream ip = webView.getContext().getAssets().open("JSBridge.js", AssetManager.ACCESS_STREAMING);
            js = JsScriptUtils.readStream(ip);
            AppLogger.instance().info("添加本地js代码成功！");
            evaluateScript(js);
        } catch (Exception e) {
            AppLogger.instance().error(e, "添加本地js代码失败！");
        }
        if (pageJs != null) {
            AppLogger.instance().info("添加pageJs: " + "javascript: " + pageJs);
            evaluateScript(pageJs);
        }
    }

    /**
     * Uses the headers read from the arguments, unlike loadUrlWithHeaders, which takes them as a
     * parameter and ignores the field.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            AppLogger.instance().info("load url url= " + url);
            if (headers == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, headers);
            }
        }
    }

    public void loadUrlWithHeaders(String targetUrl, Map<String, String> headers) {
        if (null != webView) {
            AppLogger.instance().info("load url url= " + targetUrl);
            if (headers == null) {
                webView.loadUrl(targetUrl);
            } else {
                webView.loadUrl(targetUrl, headers);
            }
        }
    }

    /**
     * Subclasses can rename the interface, or return an empty string to attach no bridge object.
     */
    protected String getJsInterfaceName() {
        return "appJS";
    }

    protected void onPageLoaded() {
    }

    protected abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * These default factories return null, meaning no activity result handler, no bridge and no
     * long click handler unless a subclass overrides them.
     */
    protected ActivityResultHandler createActivityResultHandler(BaseWebFragment<T> host) {
        return null;
    }

    protected JsBridge createNativeCallHandler(JsBridgeHost host) {
        return null;
    }

    public LongClickHandler createLongClickHandler(BaseWebFragment<T> host) {
        return null;
    }

    protected boolean supportsLongClick() {
        return true;
    }
}
