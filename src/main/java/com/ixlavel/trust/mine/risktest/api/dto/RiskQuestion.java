/*
 * Question with a title, body text and options; the checked and enabled flags are primitive
 * booleans, so each one defaults to false when it is missing from the JSON.
 */
package com.ixlavel.trust.mine.risktest.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 风险测评
 */
public class RiskQuestion {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "options")
    public List<RiskOption> options;



    public static class RiskOption {
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "checked")
        public boolean checked;
        @JSONField(name = "enabled")
        public boolean enabled;
    }

}
