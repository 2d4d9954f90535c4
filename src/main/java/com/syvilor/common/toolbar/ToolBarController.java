/*
 * Declares the operations a toolbar offers on its left, center and right slots. These include
 * filling slots with text, icons from several sources or whole views, toggling their visibility,
 * and styling the title and the menu colour.
 */
package com.syvilor.common.toolbar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Package-private, so only types in com.syvilor.common.toolbar can name it. InToolBar implements
 * it.
 */
interface ToolBarController {

    void setLeftIconRes(int src);

    void setRightIconUrl(final String url, final View.OnClickListener listener);

    /**
     * In InToolBar, true shows the arrowDownIcon resource and false shows arrowUpIcon.
     */
    void setTitleArrow(boolean isArrowUp);

    /**
     * InToolBar treats a src of zero or less as no icon and hides the right slot.
     */
    void setRightIconRes(@DrawableRes int src, final View.OnClickListener listener);

    void setRightIconBase64(String base64, final View.OnClickListener listener);

    void setRightText(String text, final View.OnClickListener listener);

    void setRightIconBitmap(Bitmap bitmap, View.OnClickListener listener);

    TextView getTitleView();

    void setLeftVisible(boolean visible);

    void setCenterView(View v, final View.OnClickListener listener);

    void setLeftView(View v, View.OnClickListener listener);

    void setCenterTitle(String title, boolean isArrowUp, View.OnClickListener listener);

    void setRightVisible(boolean visible);

    void setLeftIconUrl(final String url, final View.OnClickListener listener);

    /**
     * In InToolBar the two listeners go on the back button and on the text, not on the slot.
     */
    void setLeftBackMenuText(String text, View.OnClickListener backClick, View.OnClickListener textClick);

    void setLeftText(String text, View.OnClickListener listener);

    void setCenterTitleText(CharSequence text, View.OnClickListener listener);

    void setTitleHtml(String html);

    void setRightView(View v, View.OnClickListener listener);

    void setArrowDownIcon(@DrawableRes int drawableRes);

    void setArrowUpIcon(@DrawableRes int drawableRes);

    void setBarTitle(CharSequence title);

    void setCenterWrapper(View view);

    void setLeftBackMenu(View.OnClickListener listener);

    void setLeftWrapper(View view);

    /**
     * InToolBar applies the colour only to views already created and does not store it.
     */
    void setMenuWidgetColor(@ColorInt int color);

    void setRightWrapper(View view);

    void setRootWrapper(View view);

    void setTitleColor(@ColorInt int color);

    /**
     * InToolBar passes the value to TextView.setTextSize, which reads it as sp.
     */
    void setTitleSize(int sp);


}
