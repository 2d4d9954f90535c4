/*
 * Describes a dialog by title, message, button labels and the label to highlight, all read from
 * JSON.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DialogInfo {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "message")
    public String message;

    /**
     * Starts as an empty list, so iterating needs no null check when the JSON has no buttons key.
     */
    @JSONField(name = "buttons")
    public List<String> buttons = new ArrayList<>();

    @JSONField(name = "highlightButton")
    public String highlightButton;
}
