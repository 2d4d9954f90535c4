package app.web.bridge.core.container;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * What LfWebViewClient passes on to the page's host. The boolean methods return true when the
 * host has handled the event, so the client skips its default.
 */
public interface WebClientCallback {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    boolean onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    boolean onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);

    boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
