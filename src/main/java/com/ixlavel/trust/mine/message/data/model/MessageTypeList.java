package com.ixlavel.trust.mine.message.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The message types of the centre, each with its latest message and unread count.
 */
public class MessageTypeList {

    @JSONField(name = "types")
    public List<MessageType> types;

    public static class MessageType {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "lastMsg")
        public String lastMsg;
        @JSONField(name = "lastMsgDate")
        public String lastMsgDate;
        @JSONField(name = "unReadCount")
        public int unReadCount;
    }
}
