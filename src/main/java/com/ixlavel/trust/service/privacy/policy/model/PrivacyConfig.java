/*
 * Fastjson data holder for the privacy policy config. Each public field maps to the JSON key named
 * in its annotation, and the nested PolicyContent title and content pair is reused for both
 * privacy and prompt.
 */
package com.ixlavel.trust.service.privacy.policy.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description:隐私政策配置类
 */
public class PrivacyConfig {

    @JSONField(name = "version")
    public int version;
    @JSONField(name = "needShow")
    public boolean needShow;
    @JSONField(name = "refusePrompt")
    public boolean refusePrompt;
    @JSONField(name = "privacy")
    public PolicyContent privacy;
    @JSONField(name = "prompt")
    public PolicyContent prompt;

    public static class PolicyContent {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;
    }
}
