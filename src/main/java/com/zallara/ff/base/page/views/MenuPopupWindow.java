package com.zallara.ff.base.page.views;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup menu shown under a title bar. A full-height menu is cut to the space below its anchor, so
 * it does not cover the bar it drops from.
 */
public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (getHeight() == android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
