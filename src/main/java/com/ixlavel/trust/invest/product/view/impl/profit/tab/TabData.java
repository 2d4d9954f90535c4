/*
 * Holds one tab's key and display name, which fastjson maps to the JSON fields key and name.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.tab;

import com.alibaba.fastjson.annotation.JSONField;

public class TabData {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "name")
    public String name;

    public TabData(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
