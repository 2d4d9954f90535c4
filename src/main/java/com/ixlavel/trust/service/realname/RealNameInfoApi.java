package com.ixlavel.trust.service.realname;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

/**
 * 实名认证相关请求
 */
public class RealNameInfoApi extends HttpRequestHelper {

    /**
     * 获取实名信息
     */
    public void getRealNameInfo(NoViewBizCallback<UserInfo> callback) {
        get(AppConfig.BASE_URL + "user/real/getInfo", callback);
    }

}
