package com.zallara.ff.base.analytics;

/**
 * 页面事件监听
 */
public interface PageListener {
    /**
     * buriedName
     * page name
     * @param buriedName
     */
    void onPageEvent(String buriedName);
}
