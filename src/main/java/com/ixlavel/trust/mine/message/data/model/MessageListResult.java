package com.ixlavel.trust.mine.message.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.zallara.ff.base.page.control.PagedList;

/**
 * One page of the messages of a type; list and hasNext come from PagedList.
 */
public class MessageListResult extends PagedList<MessageListResult.MessageListItem> {

    public static class MessageListItem {
        @JSONField(name = "messageId")
        public String messageId;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "date")
        public String date;
        @JSONField(name = "read")
        public boolean read;
    }
}
