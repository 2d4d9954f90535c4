/*
 * Fastjson model of the auth-result response. It holds three ResultItem entries, for investor
 * auth, risk assessment and the realResultResp key. Each entry carries a pass flag, a result
 * string and a jump flag, read from the named JSON keys.
 */
package com.ixlavel.trust.invest.authenticate.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthResult {

    /**
     * 投资者认证.
     */
    @JSONField(name = "investorResultResp")
    public ResultItem investorResultResp;

    /**
     * 风险测评.
     */
    @JSONField(name = "riskResultResp")
    public ResultItem riskResultResp;

    @JSONField(name = "realResultResp")
    public ResultItem realResultResp;

    public static class ResultItem {

        /**
         * 是否通过认证.
         */
        @JSONField(name = "doesAuthPass")
        public boolean authPassed;

        @JSONField(name = "result")
        public String result;

        /**
         * 是否可以进行认证跳转.
         */
        @JSONField(name = "doesCanJump")
        public boolean canJump;
    }
}
