package com.zallara.ff.base.page.control;

import java.util.List;

/**
 * 分页加载的数据结构
 *
 */
public interface PageData<T> {

    /**
     * 数据
     */
    List<? extends T> getList();

    /**
     * 是否最后一页了
     */
    boolean isLast();

}
