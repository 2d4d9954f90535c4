/*
 * Holds a URL, a page string and an index; the index stays Integer.MIN_VALUE when the JSON gives
 * none, so that case can be told apart from zero.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PageLocation {

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "page")
    public String page;

    @JSONField(name = "index")
    public int index = Integer.MIN_VALUE;
}
