/*
 * Error details read by fastjson: a message, an integer tip and optional buttons, each with an
 * integer type, a title and a url.
 */
package com.zallara.ff.base.http.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ErrorInfo {
    @JSONField(name = "message")
    public String        message;

    @JSONField(name = "tip")
    public int           tip;

    @JSONField(name = "buttons")
    public List<Button> buttons;

    public static class Button {
        @JSONField(name = "type")
        public int          type;

        @JSONField(name = "title")
        public String       title;

        @JSONField(name = "url")
        public String       url;
    }
}
