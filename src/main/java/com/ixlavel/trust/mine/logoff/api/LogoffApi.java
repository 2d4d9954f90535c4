/*
 * Wraps the log-off HTTP endpoints. Every URL is AppConfig.BASE_URL plus an endpoint name, and
 * each method hands its callback to the inherited get or post, so results arrive asynchronously
 * through BizResponseCallback.
 */
package com.ixlavel.trust.mine.logoff.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.logoff.api.model.LogoffCheckResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class LogoffApi extends HttpRequestHelper {


    /**
     * 检查是否可注销
     */
    public void logOff(BizResponseCallback<LogoffCheckResult> bizResponseCallback) {
        get(AppConfig.BASE_URL + "logOff", bizResponseCallback);
    }

    /**
     * 获取注销提示
     */
    public void getLogoffTips(BizResponseCallback<String> bizResponseCallback) {
        // Tips are fetched from a generic config endpoint, selected by the cfgType value.
        RequestParams params = new RequestParams().add("cfgType", "LOGOFF_TIPS");
        post(AppConfig.BASE_URL + "getCfgInfoWithLogin", params, bizResponseCallback);
    }

    /**
     * 请求验证码
     *
     * @param phone               手机号
     */
    public void sendVerificationCode(String phone, BizResponseCallback<String> bizResponseCallback) {
        // The phone number is sent under the key phoneNo.
        post(AppConfig.BASE_URL + "sendVerificationCode", new RequestParams().add("phoneNo", phone), bizResponseCallback);
    }

    /**
     * 提交注销
     *
     * @param phone               手机号码
     * @param code                验证码
     * @param reason              注销理由
     */
    public void submitLogoff(String phone, String code, String token, String reason, BizResponseCallback<String> bizResponseCallback) {
        // Parameter names differ from the Java names: token is sent as serial and reason as cause.
        RequestParams params = new RequestParams()
                .add("phone", phone)
                .add("code", code)
                .add("serial", token)
                .add("cause", reason);
        post(AppConfig.BASE_URL + "submitLogOff", params, bizResponseCallback);
    }
}
