/*
 * Each method builds a URL from AppConfig.BASE_URL and passes the callback to HttpRequestHelper's
 * get or post. Results arrive only through the callback, never as a return value.
 */
package com.ixlavel.trust.mine.message.repository;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.message.data.model.MessageDetail;
import com.ixlavel.trust.mine.message.data.model.MessageListResult;
import com.ixlavel.trust.mine.message.data.model.MessageTypeList;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * Message centre endpoints, all posted under AppConfig.BASE_URL. Reading a message's detail marks
 * it read on the server.
 */
public class MessageApi extends HttpRequestHelper {

    /**
     * Sent with get and no parameters, as is markAllRead.
     */
    public void getMessageTypes(BizResponseCallback<MessageTypeList> callback) {
        get(AppConfig.BASE_URL + "message/getMessageTypes", callback);
    }

    public void markAllRead(BizResponseCallback<String> callback) {
        get(AppConfig.BASE_URL + "message/markAllRead", callback);
    }

    public void getMessageList(String messageType, int page, BizResponseCallback<MessageListResult> callback) {
        // messageType and page go as request params; MessageListResult carries that page and
        // whether another follows.
        post(AppConfig.BASE_URL + "message/getMessageList", new RequestParams()
                .put("messageType", messageType)
                .put("page", page), callback);
    }

    /**
     * Marks every message of one type read.
     */
    public void markRead(String messageType, BizResponseCallback<String> callback) {
        post(AppConfig.BASE_URL + "message/markRead", new RequestParams().put("messageType", messageType), callback);
    }

    public void getMessageDetail(String messageId, BizResponseCallback<MessageDetail> callback) {
        // messageId is the value carried by MessageListItem.messageId.
        post(AppConfig.BASE_URL + "message/getMessageDetail", new RequestParams().put("messageId", messageId), callback);
    }
}
