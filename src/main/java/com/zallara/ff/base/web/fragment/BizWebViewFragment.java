/*
 * Hosts a BizWebView page with a progress bar driven by the view's load listener and a JsBridge
 * built from the BridgeManager's configs. A chrome client can move video full screen onto the
 * window's decor view, and a FileChooser serves the page's file inputs. Options arrive as fragment
 * arguments: newInstanceWithOptions writes them and onCreate reads them before the view exists.
 * Full-screen state lives in customView and customViewCallback, set by enterFullScreen and cleared
 * by exitFullScreen. FileChooser keeps at most one pending page callback.
 */
package com.zallara.ff.base.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.base.page.TitleBar;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.web.widget.BizWebView;
import com.zallara.ff.base.webview.JsBridge;
import com.zallara.ff.base.webview.TitleBarHost;

import app.hybrid.web.core.AppLogger;
import app.jsbridge.protocol.JsBridgeConstants;
import app.web.common.core.container.JsBridgeHost;
import app.web.common.core.container.handler.ActivityResultHandler;
import app.web.fragment.BaseWebFragment;
import jsbridge.core.api.plugin.manager.BridgeManager;

/**
 * The web page of BizWebViewActivity: a BizWebView with a progress bar, the page's JS bridge
 * (appJS.postMessage, answering with every action registered with the BridgeManager), the
 * page's file inputs and, with standardFullScreen, full-screen video over the whole window.
 */
public class BizWebViewFragment extends BaseWebFragment<BizWebView> implements TitleBarHost {
    /**
     * Request code that handleResult matches to recognise the chooser's own result; results with
     * other codes are left alone.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x3f1;

    private ProgressBar progressBar;
    private boolean showProgress;
    private boolean standardFullScreen;
    private FullScreenListener fullScreenListener;
    /**
     * Non-null only between enterFullScreen and exitFullScreen. onHideCustomView uses it to tell
     * this fragment's full screen apart from the default one.
     */
    private View customView;
    /**
     * Kept so the web view can be told, once, in exitFullScreen, that its custom view is gone.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Told when the page leaves full screen.
     */
    public interface FullScreenListener {
        void onExit();
    }

    /**
     * The url and page JS go under JsBridgeConstants keys; the two flags use plain keys that
     * onCreate reads back.
     */
    public static BizWebViewFragment newInstanceWithOptions(String url, String pageJs, boolean showProgress, boolean standardFullScreen) {
        Bundle args = new Bundle();
        args.putString(JsBridgeConstants.PageParams.URL, url);
        args.putString(JsBridgeConstants.PageParams.PAGE_JS, pageJs);
        args.putBoolean("showProgress", showProgress);
        args.putBoolean("standardFullScreen", standardFullScreen);
        BizWebViewFragment fragment = new BizWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments at all turns both options on, the same as a missing key with its true
        // default.
        showProgress = getArguments() == null || getArguments().getBoolean("showProgress", true);
        standardFullScreen = getArguments() == null || getArguments().getBoolean("standardFullScreen", true);
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_biz_webview, container, false);
        // webView is the field the base class holds, and onViewCreated below relies on it, so the
        // layout must contain biz_web_view.
        webView = root.findViewById(R.id.biz_web_view);
        progressBar = root.findViewById(R.id.biz_web_progress);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showProgress) {
            // A listener is attached only with showProgress; otherwise only the page callbacks
            // below change the bar.
            webView.setWebloadListener(new LfWebView.WebLoadListener() {
                @Override
                public void onLoadChanged(boolean loading, int progress) {
                    // Negative progress is clamped to 0, so a progress of -1 shows an empty bar.
                    progressBar.setProgress(Math.max(progress, 0));
                    setProgressVisible(loading);
                }
            });
        }
    }

    @Override
    protected JsBridge createNativeCallHandler(JsBridgeHost host) {
        // Each fragment gets its own bridge, but the action configs come from the shared
        // BridgeManager singleton, so actions registered there reach every page.
        return new JsBridge(host, BridgeManager.getInstance().getConfigs());
    }

    @Override
    protected ActivityResultHandler createActivityResultHandler(BaseWebFragment<BizWebView> host) {
        // FileChooser is an inner class, so it starts the chooser through this fragment and reads
        // back this fragment's arguments and state.
        return new FileChooser();
    }

    @Override
    protected LfWebView.LfWebChromeClient createChromeClient(ActivityResultHandler resultHandler) {
        return new LfWebView.LfWebChromeClient(resultHandler) {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Without standardFullScreen, or once detached from its activity, the client's
                // default full-screen handling runs instead.
                if (standardFullScreen && getActivity() != null) {
                    enterFullScreen(view, callback);
                } else {
                    super.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                // Hiding goes to the default handler when no full screen was started by
                // enterFullScreen, matching the case where showing went there too.
                if (customView != null) {
                    exitFullScreen();
                } else {
                    super.onHideCustomView();
                }
            }
        };
    }

    private void enterFullScreen(View view, IX5WebChromeClient.CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Adding the view to the decor view lays the video over the whole window, title bar
        // included, and FLAG_FULLSCREEN hides the status bar.
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        // If the activity is already gone, the view and flag cannot be removed, but the state is
        // still cleared and the callback and listener still run.
        if (getActivity() != null) {
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(customView);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Clearing customView first means a second hide call goes to the default handler instead
        // of repeating this one.
        customView = null;
        if (customViewCallback != null) {
            // The callback is dropped after one call, so the web view is never told twice.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (fullScreenListener != null) {
            fullScreenListener.onExit();
        }
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Before the view exists this does nothing, and the setting is not remembered for later.
     */
    public void setNestedScrollEnabled(boolean enabled) {
        if (webView != null) {
            webView.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * Each URL the page is about to load shows the progress bar until it finishes.
     */
    public void onPageStarted(WebView webView, String url) {
        // The bar appears only when showProgress is on, so a fragment built without it never shows
        // one here.
        setProgressVisible(showProgress);
    }

    public void onPageFinished(WebView webView, String url) {
        setProgressVisible(false);
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Logs the error and hides the bar; the page content is left as the web view shows it.
        AppLogger.getInstance().warn("load error %d %s: %s", errorCode, failingUrl, description);
        setProgressVisible(false);
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        // errorResponse and request are read without null checks, so callers must pass both.
        AppLogger.getInstance().warn("http error %d: %s", errorResponse.getStatusCode(), request.getUrl());
        setProgressVisible(false);
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        // Only a BizActivity provides a title bar to toggle; under any other activity, or when
        // detached, the call does nothing.
        TitleBar titleBar = getActivity() instanceof BizActivity ? ((BizActivity) getActivity()).getTitleBar() : null;
        if (titleBar != null) {
            titleBar.setVisible(visible);
        }
    }

    @Override
    public ViewGroup getTitleBarLayout() {
        // Looked up by id in the activity's layout, so it is null when detached or when the layout
        // lacks that view.
        return getActivity() == null ? null : (ViewGroup) getActivity().findViewById(R.id.activity_common_titlebar);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE frees the bar's space while hidden; before createView the
        // call is ignored.
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Answers the page's file inputs with the files picked in the system's content chooser.
     */
    private class FileChooser implements ActivityResultHandler {
        /**
         * At most one of the two callbacks is pending at a time, because each new request first
         * cancels the previous one.
         */
        private ValueCallback<Uri[]> filesCallback;
        private ValueCallback<Uri> fileCallback;

        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType) {
            // Cancelling first answers any older request with null; without it, the older input
            // would never get a reply.
            cancel();
            filesCallback = filePathCallback;
            choose(acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            cancel();
            fileCallback = uploadMsg;
            choose(acceptType);
        }

        private void choose(String acceptType) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
            // Uses the fragment's startActivityForResult, so the result comes back to this
            // fragment carrying REQUEST_FILE_CHOOSER.
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        }

        @Override
        public boolean handleResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_FILE_CHOOSER) {
                return false;
            }
            // Only a successful result with an intent carries a file, and only the single Uri from
            // getData is read. A cancel, or missing data, gives null.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            if (filesCallback != null) {
                // The multi-file callback gets null when nothing was picked, and otherwise a
                // one-element array.
                filesCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(uri);
            }
            // Both callbacks are cleared after answering, so each one is called at most once.
            filesCallback = null;
            fileCallback = null;
            // Returns true for its own request code even when no callback was pending, which is
            // the case when cancel runs with nothing open.
            return true;
        }

        /**
         * A chooser request left open gets an empty answer, so the page's input can be used again.
         */
        private void cancel() {
            // Goes through handleResult with a cancelled result, so any pending callback receives
            // null.
            handleResult(REQUEST_FILE_CHOOSER, Activity.RESULT_CANCELED, null);
        }

        @Override
        public void onDestroy() {
            // Answers any request still open when the handler is destroyed.
            cancel();
        }
    }
}
