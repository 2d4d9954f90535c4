/*
 * One entry of the bound-manager list, mapped by fastjson; copy stays false when the key is
 * absent.
 */
package com.ixlavel.trust.mine.manager.customer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class KeyValue {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "value")
    public String value;

    @JSONField(name = "copy")
    public boolean copy;
}
