package app.web.common.core.container;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * Long-click listener of a web view that hands its hit test result to onHitTest.
 */
public abstract class WebLongClickListener implements View.OnLongClickListener {
    private final WebView webView;

    public WebLongClickListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null && onHitTest(result);
    }

    /**
     * @return true when the long click is consumed
     */
    protected abstract boolean onHitTest(WebView.HitTestResult result);
}
