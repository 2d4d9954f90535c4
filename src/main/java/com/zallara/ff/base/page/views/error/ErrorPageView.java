/*
 * Builds the network-error page inside a container: bind creates a hidden, full-size
 * DefaultPageLayout with the network-error picture and a fixed tip. A retry button is shown only
 * when a retry listener is given. Clicking it hides the page and then calls the listener with the
 * layout. onShow also makes the container visible.
 */
package com.zallara.ff.base.page.views.error;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.views.DefaultPageLayout;

public class ErrorPageView implements RetryView {
    private OnRetryClickListener retryCallback;
    private ViewGroup container;
    private DefaultPageLayout pageLayout;

    public ErrorPageView(@NonNull ViewGroup container) {
        // Without a listener the page shows only the picture and tip, with no action button.
        bind(container,null);
    }

    public ErrorPageView(@NonNull ViewGroup container, OnRetryClickListener retryCallback) {
        bind(container,retryCallback);
    }

    private void bind(@NonNull ViewGroup container, OnRetryClickListener retryCallback) {
        this.container = container;
        this.retryCallback = retryCallback;

        pageLayout = new DefaultPageLayout(this.container.getContext());
        pageLayout.setBackgroundColor(PageColors.getInstance().getBackgroundColor());
        pageLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pageLayout.setVisibility(View.GONE);

        this.container.addView(pageLayout);

        pageLayout.setPictureResource(PageStyle.getInstance().getNetworkErrorImage());

        // The branch is chosen once, in bind; there is no setter to add a listener later.
        if (this.retryCallback == null) {
            pageLayout.setTipText("网络异常，加载失败");
            pageLayout.setActionVisible(false);
            // Clears any click listener on the layout; touches are still consumed by its own touch
            // listener.
            pageLayout.setOnClickListener(null);
        } else {
            pageLayout.setTipText("网络异常，加载失败");
            pageLayout.setActionText("重新加载");
            pageLayout.setActionVisible(true);
            pageLayout.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding before the callback lets the callback call onShow again if the retry
                    // fails.
                    pageLayout.setVisibility(View.GONE);
                    ErrorPageView.this.retryCallback.onRetryClick(pageLayout);
                }
            });
        }
    }

    @Override
    public void onShow() {
        pageLayout.setVisibility(View.VISIBLE);

        // A hidden container would keep the page hidden despite onShow; onHide does not hide the
        // container again.
        if(container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        pageLayout.setVisibility(View.GONE);
    }
}
