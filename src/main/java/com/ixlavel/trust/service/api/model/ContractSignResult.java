/*
 * Holds the signing page URL parsed from the JSON field url.
 */
package com.ixlavel.trust.service.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ContractSignResult {

    @JSONField(name = "url")
    public String url;
}
