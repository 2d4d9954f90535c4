package com.zallara.ff.base.page.views.embedded;

import android.view.View;

import com.renvonia.common.base.page.PageStateListener;

/**
 * @brief 内嵌的页面
 */
public interface EmbeddedPage extends PageStateListener {


    /**
     * @fn
     * @brief 设置页面的描述文案
     * @param text {text} 描述文案
     * @return void
     */
    void setTipText(String text);

    /**
     * @fn
     * @brief 设置事件按钮点击回调
     * @param actionClickListener {actionClickListener} 事件回调
     * @return void
     */
    void setActionClickListener(View.OnClickListener actionClickListener);

    /**
     * @fn
     * @brief 设置页面的图片资源
     * @param pictureResource {pictureResource} 图片资源
     * @return void
     */
    void setPictureResource(int pictureResource);

    /**
     * @fn
     * @brief 设置事件按钮文案
     * @param actionText {actionText} 按钮文案
     * @return void
     */
    void setActionText(String actionText);
    /**
     * @fn
     * @brief 设置事件控件可见性
     * @param actionVisible {actionVisible} 可见性
     * @return void
     */
    void setActionVisible(boolean actionVisible);
}
