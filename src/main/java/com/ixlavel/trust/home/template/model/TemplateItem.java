/*
 * JSON model shared by the content templates, holding one item's picture URL, link, title and
 * description, each mapped from the same-named field.
 */
package com.ixlavel.trust.home.template.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TemplateItem {

    /** 图片地址 */
    @JSONField(name = "picUrl")
    public String picUrl;

    /** 跳转地址 */
    @JSONField(name = "link")
    public String link;

    /** 标题 */
    @JSONField(name = "title")
    public String title;

    /** 副标题描述 */
    @JSONField(name = "desc")
    public String desc;
}
