/*
 * Payload bean for ContractRouteHandler. It maps the JSON key list onto the same ContractItem type
 * that the server query uses.
 */
package com.ixlavel.trust.invest.contract.route;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixlavel.trust.invest.contract.api.model.ContractQueryResult.ContractItem;

import java.util.List;

/**
 * @Desc 协议的主要被解析的参数信息.
 */

public class ContractListBean {

    @JSONField(name = "list")
    public List<ContractItem> contracts;
}
