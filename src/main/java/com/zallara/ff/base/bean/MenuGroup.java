/*
 * Extends a menu item with a nested list of items, which stays null if the JSON leaves it out.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MenuGroup extends MenuItem {
    @JSONField(name = "items")
    public List<MenuItem> items;
}
