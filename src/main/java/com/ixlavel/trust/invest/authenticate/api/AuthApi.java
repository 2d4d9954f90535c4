package com.ixlavel.trust.invest.authenticate.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.invest.authenticate.api.model.AuthResult;
import com.ixlavel.trust.invest.authenticate.api.model.StatusMessage;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

/**
 * @Desc 认证相关 Api.
 */

public class AuthApi extends HttpRequestHelper {

    /**
     * 查询认证结果.
     *
     * @param callback 请求结果回调.
     */
    public void getAuthResult(BizResponseCallback<AuthResult> callback) {
        get(AppConfig.BASE_URL + "user/info/authResult", callback);
    }

    /**
     * 校验用户是否已经完成认证.
     *
     * @param callback 请求结果回调.
     */
    public void checkAuth(NoViewBizCallback<Boolean> callback) {
        get(AppConfig.BASE_URL + "user/info/authCheck", callback);
    }

    /**
     * 投资者认证状态查询.
     *
     * @param callback 请求结果回调.
     */
    public void getInvestorAuthStatus(NoViewBizCallback<StatusMessage> callback) {
        get(AppConfig.BASE_URL + "investorAuth/queryInvestorAuthStatus", callback);
    }
}
