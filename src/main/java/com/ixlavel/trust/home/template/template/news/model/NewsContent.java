/*
 * Fastjson model for one news entry: each public field is bound to the JSON key named in its
 * annotation, and picList holds the entry's pictures as a list of strings.
 */
package com.ixlavel.trust.home.template.template.news.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NewsContent {

    /**
     * 显示类型
     */
    @JSONField(name = "showType")
    public String showType;

    /**
     * 标题
     */
    @JSONField(name = "title")
    public String title;

    /**
     * 描述
     */
    @JSONField(name = "desc")
    public String desc;

    /**
     * 日期
     */
    @JSONField(name = "date")
    public String date;

    /**
     * 跳转链接
     */
    @JSONField(name = "link")
    public String link;
    /**
     * 图片
     */
    @JSONField(name = "picList")
    public List<String> picList;
}
