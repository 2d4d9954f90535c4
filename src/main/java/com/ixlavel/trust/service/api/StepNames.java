/*
 * Step codes the process endpoints return in nextStep; each flow compares the code against these
 * with StringUtils.isEqual, and a code a flow does not list falls to its failure branch, which
 * reports -2.
 */
package com.ixlavel.trust.service.api;

public interface StepNames {

    /**
     * 绑卡
     */
    String BIND_CARD = "BIND_CARD";

    /**
     * 身份验证
     */
    String ID_CARD_VERIFY = "ID_CARD_VERIFY";

    /** 人脸识别 */
    String FACE_VERIFY = "FACE_VERIFY";

    /**
     * 测评
     */
    String RISK_TEST = "RISK_TEST";

    /**
     * 投资人认证
     */
    String INVESTOR_AUTH = "INVESTOR_AUTH";

    /**
     * 视频录制
     */
    String VIDEO_UPLOAD = "VIDEO_UPLOAD";

    /**
     * 电子签
     */
    String SIGN_CONTRACT = "SIGN_CONTRACT";

    /**
     * 支付
     */
    String PAY = "PAY";


    String OPEN_ACCOUNT = "OPEN_ACCOUNT";

    String FINISHED = "FINISHED";

}
