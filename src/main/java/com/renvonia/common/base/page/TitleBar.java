package com.renvonia.common.base.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface TitleBar {

    /**
     * 返回按钮图片
     *
     * @param resId res id
     */
    void setLeftIcon(@DrawableRes int resId);

    /**
     * The listener is bound with the text; no separate setter is shown.
     */
    void setLeftText(String text, View.OnClickListener listener);

    void setVisible(boolean isVisible);

    /**
     * 设置Title
     *
     * @param title string res id
     */
    void setTitle(@StringRes int title);

    /**
     * 设置图标形式的菜单按钮
     *
     * @param icon     res id
     * @param listener 点击事件
     */
    void setRightIcon(@DrawableRes int icon, View.OnClickListener listener);

    void setRightText(String text, View.OnClickListener listener);

    void setMenuText(String menuText, View.OnClickListener onClickListener);

    /**
     * Sets only the menu title; setMenuText and setMenuItem also take a click listener.
     */
    void setMenuTitle(String title);

    /**
     * Returns the title TextView itself, for styling no setter here covers.
     */
    TextView getTitleView();

    /**
     * 设置是否显示阴影
     *
     * @param visible boolean
     */
    void setShadowVisible(boolean visible);

    /**
     * 设置返回事件监听器
     *
     * @param listener 点击监听器
     */
    void setBackClickListener(View.OnClickListener listener);

    /**
     * 设置Title
     *
     * @param title title
     */
    void setTitle(String title);

    /**
     * 设置背景色
     */
    void setBackgroundColor(@ColorInt int color);

    /**
     * 设置是否显示back返回键
     */
    void setBackVisible(boolean visible);

    /**
     * 设置是否显示右侧菜单区域
     */
    void setRightVisible(boolean visible);

    /**
     * 设置菜单Item
     *
     * @param menuTitle 菜单名称
     * @param listener  点击监听器
     */
    void setMenuItem(String menuTitle, View.OnClickListener listener);

    /**
     * 添加自定义View到左侧区域
     *
     * @param view view
     */
    void addLeftView(View view);

    /**
     * 添加自定义View到右侧区域
     *
     * @param view view
     */
    void addRightView(View view);

    /**
     * 添加自定义Action View
     */
    void addActionView(View view, View.OnClickListener listener);

    /**
     * 添加自定义View到中间区域
     *
     * @param view view
     */
    void setCustomView(View view);

    /**
     * 清除所有菜单
     */
    void clearMenu();

    /**
     * 隐藏返回按钮
     */
    void hideBackButton();

    /**
     * 设置菜单按钮的颜色
     */
    void setMenuWidgetColor(@ColorInt int color);

    /**
     * 获取左侧容器
     */
    LinearLayout getLeftContainer();

    /**
     * 获取右侧容器
     */
    LinearLayout getRightContainer();

    /**
     * 获取菜单容器
     */
    LinearLayout getMenuContainer();

    /**
     * 设置标题栏文字颜色
     *
     * @param titleColorInt color int
     */
    void setTitleColor(@ColorInt int titleColorInt);
}
