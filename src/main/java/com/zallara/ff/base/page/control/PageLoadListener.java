package com.zallara.ff.base.page.control;

import java.util.List;

/**
 * 页面加载监听器
 *
 */
public interface PageLoadListener<T> {

    /**
     * 页面加载完毕
     */
    void onPageLoaded(boolean hasNext, int currentPage, List<T> list);

}
