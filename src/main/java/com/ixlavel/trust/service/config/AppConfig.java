package com.ixlavel.trust.service.config;

import java.util.Map;

/**
 * App config served by getCfgInfo (cfgType APP_CFG). Looked up through ServiceLocator; the service
 * module registers AppConfigManager for it.
 */
public interface AppConfig {

    String getThirdInfoShareList();

    String getInvestorAuthUrl();

    String getLoginDesc();

    String getPrivacyPolicyUrl();

    String getProductSearchUrl();

    String getReserveUrl();

    boolean isProdNeedOpen();

    String getCsTime();

    String getTradeProtocolUrl();

    /**
     * The service protocol HTML shown beside the login and register agreement check boxes.
     */
    String getServiceProtocolUrl();

    String getUserInfoCollectList();

    String getBankManagerUrl();

    /**
     * Posts params to the server as an event report.
     */
    void reportConfig(Map<String, Object> params);

    void refreshConfig();

    String getBankChangeProtocolUrl();

    String getCsPhone();

    String getMyReservationUrl();

    boolean isProdNeedLogin();
}
