/*
 * Adapts an InToolBar to the TitleBar interface. Most methods forward directly, some to a
 * differently named toolbar slot. The constructor picks black or white arrow icons to match
 * PageStyle. The title setters reapply PageStyle's text color each time text is set. setMenuItem
 * and setTitle(int) cut long titles before showing them, while setTitle(String) passes HTML
 * through as is.
 */
package com.zallara.ff.base.page.toolbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.base.page.TitleBar;
import com.syvilor.common.toolbar.InToolBar;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.theme.PageStyle;

public class ToolbarWrapper implements TitleBar {

    /**
     * Every method uses it without a null check, so the constructor must get a non-null toolbar.
     */
    private InToolBar toolBar;

    public ToolbarWrapper(InToolBar toolBar) {
        this.toolBar = toolBar;

        // Black arrows when isLightTitleBar() is true, white arrows otherwise.
        if (PageStyle.getInstance().isLightTitleBar()) {
            toolBar.setArrowDownIcon(R.drawable.ic_arrow_down_black);
            toolBar.setArrowUpIcon(R.drawable.ic_arrow_up_black);
        } else {
            toolBar.setArrowDownIcon(R.drawable.ic_arrow_down_white);
            toolBar.setArrowUpIcon(R.drawable.ic_arrow_up_white);
        }
    }

    @Override
    public void setLeftIcon(int iconRes) {
        toolBar.setLeftIconRes(iconRes);
    }

    @Override
    public void setLeftText(String text, View.OnClickListener listener) {
        toolBar.setLeftText(text, listener);
    }

    @Override
    public void setVisible(boolean show) {
        toolBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightIcon(int iconRes, View.OnClickListener listener) {
        toolBar.setRightIconRes(iconRes, listener);
    }

    @Override
    public void setRightText(String text, View.OnClickListener listener) {
        toolBar.setRightText(text, listener);
    }

    @Override
    public void setMenuText(String text, View.OnClickListener listener) {
        toolBar.setRightText(text, listener);
    }

    @Override
    public void setMenuTitle(String title) {
        // Shows the title without a click listener.
        setMenuItem(title, null);
    }

    @Override
    public void setMenuItem(String title, View.OnClickListener listener) {
        // A null title is ignored entirely, so the listener isn't set either.
        if (title != null) {
            // Long titles are cut and end with an ellipsis
            int maxLength = 13;
            // A translucent title bar lowers the limit from 13 to 9 characters.
            if (PageStyle.getInstance().isTranslucentTitleBar()) {
                maxLength = 9;
            }
            if (title.length() > maxLength) {
                // Example: a 15-character title on an opaque bar keeps its first 13 characters
                // plus "...", which makes 16.
                title = title.subSequence(0, maxLength) + "...";
            }
            toolBar.setCenterTitleText(title, listener);
            // The color is set after the text, so every new title takes PageStyle's text color.
            toolBar.setTitleColor(PageStyle.getInstance().getTextColor());
        }
    }

    @Override
    public TextView getTitleView() {
        return toolBar.getTitleView();
    }

    @Override
    public LinearLayout getMenuContainer() {
        return toolBar.getRightWrapper();
    }

    @Override
    public LinearLayout getRightContainer() {
        return toolBar.getLeftWrapper();
    }

    @Override
    public LinearLayout getLeftContainer() {
        return toolBar.getCenterWrapper();
    }

    @Override
    public void hideBackButton() {
        // Same as setBackVisible(false).
        toolBar.setLeftVisible(false);
    }

    @Override
    public void setBackVisible(boolean backVisible) {
        toolBar.setLeftVisible(backVisible);
    }

    @Override
    public void setRightVisible(boolean visible) {
        toolBar.setRightVisible(visible);
    }

    @Override
    public void setShadowVisible(boolean shadowVisible) {
        // 4dp is converted to pixels by screen density; at density 2 the elevation is 8 pixels.
        toolBar.setElevation(shadowVisible ? 4 * toolBar.getResources().getDisplayMetrics().density : 0);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        toolBar.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setMenuWidgetColor(int menuWidgetColor) {
        toolBar.setMenuWidgetColor(menuWidgetColor);
    }

    @Override
    public void setCustomView(View view) {
        // The custom view goes to the toolbar's right wrapper, not the center.
        toolBar.setRightWrapper(view);
    }

    @Override
    public void addLeftView(View view) {
        toolBar.getLeftWrapper().addView(view);
    }

    @Override
    public void addRightView(View view) {
        toolBar.getRightWrapper().addView(view);
    }

    @Override
    public void setTitle(int id) {
        // Goes through setMenuTitle, so titles from resources are shortened like menu titles.
        setMenuTitle(toolBar.getResources().getString(id));
    }

    @Override
    public void setTitle(String subtitle) {
        // Sets the title as HTML with no null check and no length limit, unlike setTitle(int).
        toolBar.setTitleHtml(subtitle);
        toolBar.setTitleColor(PageStyle.getInstance().getTextColor());
    }

    @Override
    public void setTitleColor(int color) {
        toolBar.setTitleColor(color);
    }

    @Override
    public void clearMenu() {
        // Removes everything in the right wrapper, including views from addRightView.
        toolBar.getRightWrapper().removeAllViews();
    }

    @Override
    public void setBackClickListener(View.OnClickListener click) {
        toolBar.setLeftBackMenu(click);
    }

    @Override
    public void addActionView(View customView, View.OnClickListener listener) {
        // The action view is placed on the left side through setLeftView, together with its
        // listener.
        toolBar.setLeftView(customView,listener);
    }


}
