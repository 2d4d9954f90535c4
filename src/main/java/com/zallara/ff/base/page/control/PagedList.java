/*
 * Holds one page of items plus a hasNext flag, read by fastjson from JSON keys of the same names;
 * isLast and setIsLast read and write hasNext inverted.
 */
package com.zallara.ff.base.page.control;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 带分页参数的列表数据结构
 *
 */
public class PagedList<T> implements PageData<T>, Serializable {

    @JSONField(name = "list")
    public List<T> list;

    @JSONField(name = "page")
    public long page;

    @JSONField(name = "nextPage")
    public long nextPage;

    @JSONField(name = "hasNext")
    public boolean hasNext;


    /**
     * Builds a page from the items and the next-page flag only, so page and nextPage stay 0.
     */
    public static <T> PagedList<T> makePagedList(List<T> list, boolean hasNext) {
        PagedList<T> pagedList = new PagedList<>();
        pagedList.list = list;
        pagedList.hasNext = hasNext;
        return pagedList;
    }

    @Override
    public List<T> getList() {
        return this.list;
    }

    @Override
    public boolean isLast() {
        return !hasNext;
    }

    public void setIsLast(boolean isLast) {
        if (isLast) {
            this.hasNext = false;
        }else{
            this.hasNext = true;
        }
    }

    /**
     * Leaves list null, which PageController treats as a page with no items.
     */
    public static <T> PagedList<T> makePagedList(boolean hasNext) {
        PagedList<T> pagedList = new PagedList<>();
        pagedList.hasNext=hasNext;
        return pagedList;
    }

}
