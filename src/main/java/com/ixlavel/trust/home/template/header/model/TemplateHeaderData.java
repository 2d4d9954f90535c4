/*
 * Holds the header's JSON fields, which fastjson fills using the names in each JSONField
 * annotation. The nested MenuData carries the menu's icon URL, label and navigation link.
 */
package com.ixlavel.trust.home.template.header.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class TemplateHeaderData {
    @JSONField(name = "height")
    public int height;

    @JSONField(name = "bgPicUrl")
    public String bgPicUrl;

    @JSONField(name = "bgColor")
    public String bgColor;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "menu")
    public MenuData menu;

    public static class MenuData {
        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "text")
        public String text;

        @JSONField(name = "link")
        public String link;
    }
}
