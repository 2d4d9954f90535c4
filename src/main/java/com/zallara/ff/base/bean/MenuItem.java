/*
 * Describes a menu entry by title, two icon strings and an onclick string; MenuGroup extends it to
 * hold nested entries.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 菜单项
 */
public class MenuItem {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "lightIcon")
    public String lightIcon;
    @JSONField(name = "onclick")
    public String onclick;
}
