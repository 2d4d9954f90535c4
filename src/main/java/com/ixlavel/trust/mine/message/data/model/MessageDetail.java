/*
 * One message's detail, filled by fastjson from the title, date and content keys.
 */
package com.ixlavel.trust.mine.message.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One message; content is HTML.
 */
public class MessageDetail {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "date")
    public String date;
    @JSONField(name = "content")
    public String content;
}
