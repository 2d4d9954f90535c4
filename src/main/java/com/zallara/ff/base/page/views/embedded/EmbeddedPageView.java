/*
 * Wraps a DefaultPageLayout as an embedded page: the constructor creates it, sizes it to fill the
 * container, adds it hidden and sets the empty-state picture. onShow and onHide only toggle its
 * visibility, and the other setters forward to the layout.
 */
package com.zallara.ff.base.page.views.embedded;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.views.DefaultPageLayout;

public class EmbeddedPageView implements EmbeddedPage {
    private ViewGroup container;
    private DefaultPageLayout pageLayout;

    public EmbeddedPageView(@NonNull ViewGroup container) {
        this.container = container;
        pageLayout = new DefaultPageLayout(this.container.getContext());
        pageLayout.setBackgroundColor(PageColors.getInstance().getBackgroundColor());
        // MATCH_PARENT in both directions makes the page cover the whole container.
        pageLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The page starts GONE, so adding it does not cover the container's content until onShow.
        pageLayout.setVisibility(View.GONE);

        // Each instance adds its own layout, so two instances on one container stack two pages.
        this.container.addView(pageLayout);
        pageLayout.setPictureResource(PageStyle.getInstance().getEmptyImage());
    }

    @Override
    public void onShow() {
        pageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        pageLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTipText(String text) {
        pageLayout.setTipText(text);
    }

    @Override
    public void setActionClickListener(View.OnClickListener actionClickListener) {
        pageLayout.setActionClickListener(actionClickListener);
    }

    @Override
    public void setPictureResource(int pictureId) {
        pageLayout.setPictureResource(pictureId);
    }

    @Override
    public void setActionText(String actionText) {
        pageLayout.setActionText(actionText);
    }

    @Override
    public void setActionVisible(boolean actionVisible) {
        pageLayout.setActionVisible(actionVisible);
    }

}
