/*
 * Extends LfWebView with a single optional listener. The view's own onScrollChanged first runs the
 * parent's handling, then passes the same four offsets to whatever listener
 * setOnScrollChangedCallback last stored.
 */
package com.zallara.ff.base.web.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.syvilor.common.web.webcontainer.widget.LfWebView;

/**
 * The app's web view: an LfWebView that also reports its scroll offsets, which the title bar
 * follows in scroll mode.
 */
public class BizWebView extends LfWebView {

    /**
     * Null until set. It holds at most one listener, so a later setOnScrollChangedCallback
     * replaces the earlier one, and passing null stops the forwarding.
     */
    private OnScrollChangedCallback scrollChangedCallback;

    public interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public BizWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BizWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
