/*
 * Wraps the risk-assessment endpoints on top of the inherited HTTP helper: each method joins
 * AppConfig.BASE_URL with a path, adds request parameters where needed and passes the caller's
 * callback to get, post or their typed variants.
 */
package com.ixlavel.trust.mine.risktest.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.risktest.api.dto.AnswerSubmission;
import com.ixlavel.trust.mine.risktest.api.dto.RiskGradeResult;
import com.ixlavel.trust.mine.risktest.api.dto.RiskListResponse;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

import java.util.List;

public class RiskApi extends HttpRequestHelper {

    public void fetchSignStatus(BizResponseCallback<String> callback){
        get(AppConfig.BASE_URL + "risk/sign", callback);
    }

    //获取风险评估信息
    public void fetchRiskGrade(BizResponseCallback<RiskGradeResult> callback){
        getWithType(AppConfig.BASE_URL + "risk/riskGrade", callback, 2);
    }

    //提交风险测评
    public void submitRisk(String riskId, List<AnswerSubmission> list, BizResponseCallback<RiskGradeResult> callback){
        // The risk id and the answer list go into one parameter set, under the keys riskId and
        // questionList.
        RequestParams queryParams = new RequestParams()
                .put("riskId", riskId)
                .put("questionList",list);

        postWithType(AppConfig.BASE_URL + "risk/riskSubmit", queryParams, callback, 2);
    }

    public void fetchRiskGuide(BizResponseCallback<String> callback){
        // The shared config endpoint is asked for the RISK_GUIDE config type.
        RequestParams queryParams = new RequestParams().put("cfgType","RISK_GUIDE");

        post(AppConfig.BASE_URL + "getCfgInfoWithLogin", queryParams, callback);
    }

    //获取风险测评题目列表
    public void fetchRiskList(BizResponseCallback<RiskListResponse> callback){
        get(AppConfig.BASE_URL + "risk/list",callback);
    }

}
