/*
 * JSON model for the floating ad config: the fields array becomes items, each giving the page it
 * applies to, its picture URL and click link.
 */
package com.ixlavel.trust.home.floating.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FloatingConfig {

    @JSONField(name = "fields")
    public List<FloatingItem> items;

    public class FloatingItem {

        @JSONField(name = "page")
        public String page;

        @JSONField(name = "picUrl")
        public String picUrl;

        @JSONField(name = "link")
        public String link;
    }
}
