/*
 * Shows a contract as a title bar that expands and collapses over a web view. bindView looks up
 * the child views and onViewBound wires the listeners, so bindView must run first. showContract
 * supplies the title, URL and expanded height. Tapping the title, expand() and collapse() all flip
 * the expanded flag and call updateExpandState, which sets the web view's height and the arrow
 * label. The optional listener hears only taps, not expand() or collapse(). release() clears and
 * destroys the web view when the owner is done with it.
 */
package com.ixlavel.trust.invest.contract.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.invest.R;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.zallara.ff.base.web.widget.BizWebView;

public class ContractView extends BaseLinearLayout {

    private View titleLayout;

    private TextView titleText;

    private TextView expandText;

    private ProgressBar progressBar;

    private BizWebView webView;

    /**
     * The single source of truth for open or closed; it also gates whether the load progress bar
     * is shown.
     */
    private boolean expanded;

    private OnExpandClickListener expandListener;

    /**
     * Height used for the web view while expanded. showContract sets it, but it takes effect only
     * at the next updateExpandState.
     */
    private int expandedHeight;

    public ContractView(Context context) {
        super(context);
    }

    public ContractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Collapsing sets the web view height to 0 rather than hiding it, so the loaded page stays in
     * place.
     */
    private void updateExpandState() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        final Drawable drawable;
        if (expanded) {
            params.height = expandedHeight;
            expandText.setText("收起");
            drawable = getResources().getDrawable(R.drawable.ic_up_arrow);
        } else {
            params.height = 0;
            expandText.setText("展开");
            drawable = getResources().getDrawable(R.drawable.ic_down_arrow);
        }
        // The mutated params must be reassigned, or the new height is not laid out.
        webView.setLayoutParams(params);
        expandText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onViewBound(View view) {
        webView.setWebViewClient(new LfWebView.LfWebViewClient());
        webView.setWebChromeClient(new LfWebView.LfWebChromeClient());
        webView.setWebloadListener(new LfWebView.WebLoadListener() {
            @Override
            public void onLoadChanged(boolean isLoading, int progress) {
                // Progress appears only while the view is expanded and the page is loading. A
                // floor of 10 keeps the bar visible at the start, so a reported 3 is drawn as 10.
                if (expanded && isLoading) {
                    progressBar.setVisibility(VISIBLE);
                    progress = progress < 10 ? 10 : progress;
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(GONE);
                }
            }
        });
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the state first, so the listener receives the new value.
                expanded = !expanded;
                updateExpandState();
                if (expandListener != null) {
                    expandListener.onExpandClick(ContractView.this, expanded);
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        titleLayout = findViewById(R.id.layout_contract_title);
        titleText = (TextView) findViewById(R.id.tv_contract_title);
        expandText = (TextView) findViewById(R.id.tv_contract_right);
        progressBar = (ProgressBar) findViewById(R.id.pb_contract_progress);
        webView = (BizWebView) findViewById(R.id.wv_contract_contract);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_contract;
    }

    /**
     * Null check covers a release before bindView has assigned the web view.
     */
    public void release() {
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
    }

    public void collapse() {
        expanded = false;
        updateExpandState();
    }

    public void expand() {
        expanded = true;
        updateExpandState();
    }

    public void showContract(String title, String url, int maxHeight) {
        // Any empty title or URL, or a non-positive height, hides the whole view without loading
        // anything.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url) | maxHeight <= 0) {
            setVisibility(GONE);
            return;
        }
        titleText.setText(title);
        webView.loadUrl(url);
        // Stored after loadUrl. The expanded state is not touched here, so the new height shows
        // only on the next expand or toggle.
        expandedHeight = maxHeight;
        setVisibility(VISIBLE);
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        this.expandListener = listener;
    }

    public interface OnExpandClickListener {
        void onExpandClick(ContractView view, boolean expanded);
    }
}
