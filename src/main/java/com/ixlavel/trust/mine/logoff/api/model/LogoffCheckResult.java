/*
 * Model for the log-off check response, filled through fastjson using the JSONField names: an
 * overall result flag plus a list of per-check items, each with its own result, title and
 * description.
 */
package com.ixlavel.trust.mine.logoff.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 销户状态
 */
public class LogoffCheckResult {

    @JSONField(name = "result")
    public boolean result;

    /**
     * 销户前置检查结果列表
     */
    @JSONField(name = "logOffPreAuthenticationResultDTOList")
    public List<PreAuthItem> preAuthResults;

    /**
     * 前置检查结果子项
     */
    public static class PreAuthItem {

        @JSONField(name = "result")
        public boolean result;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "desc")
        public String desc;

    }


}
