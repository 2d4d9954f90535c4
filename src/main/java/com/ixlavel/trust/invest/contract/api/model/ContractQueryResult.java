/*
 * Fastjson model of the contract query response: a list of items, each holding a title and a url.
 */
package com.ixlavel.trust.invest.contract.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * @Desc 产品协议列表数据模型.
 */

public class ContractQueryResult {

    @JSONField(name = "contracts")
    public List<ContractItem> contracts;

    public static class ContractItem {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "url")
        public String url;
    }
}
