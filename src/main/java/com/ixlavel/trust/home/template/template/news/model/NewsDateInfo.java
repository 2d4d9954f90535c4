/*
 * Template item that adds a JSON-mapped date; NewsView reads it alongside the inherited title,
 * picUrl and link.
 */
package com.ixlavel.trust.home.template.template.news.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixlavel.trust.home.template.model.TemplateItem;

public class NewsDateInfo extends TemplateItem{
    /**
     * 时间
     */
    @JSONField(name = "date")
    public String date;
}
