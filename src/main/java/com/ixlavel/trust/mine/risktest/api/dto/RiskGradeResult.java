/*
 * Grade returned by fetchRiskGrade and submitRisk; RiskRouteHandler branches on riskDone and
 * riskValid and passes the grade name and protocol URL to the result page.
 */
package com.ixlavel.trust.mine.risktest.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 风险测评结果
 */
public class RiskGradeResult {

    @JSONField(name = "riskDone")
    public boolean riskDone;
    @JSONField(name = "riskValid")
    public boolean riskValid;
    @JSONField(name = "riskGradeName")
    public String riskGradeName;
    @JSONField(name = "riskTestProtocolUrl")
    public String riskTestProtocolUrl;
}
