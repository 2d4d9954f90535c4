/*
 * String keys for values passed through router bundles and intent extras in the risk-test flow.
 */
package com.ixlavel.trust.mine.risktest.api;

public interface RiskTestKeys {

    /**
     * 是否显示流程
     */
    String SHOW_STEP = "showStep";

    String FROM_TEST = "fromTest";

    //风险等级测评结果
    String TEST_RESULT = "testResult";

    //qa 风险测评跳转
    String QA_URL = "qaUrl";

    //测评是否完成
    String TEST_SUCC = "testSucc";
}
