/*
 * Serves remote app settings through the AppConfig and ServiceConfig getters, backed by one lazily
 * created singleton. The constructor loads the last ConfigInfo saved in CacheManager; every getter
 * except getHomeUrl goes through ensureConfig, which starts refreshConfig and returns null or
 * false while no config exists. refreshConfig posts to ConfigApi, parses the JSON reply and, if it
 * parses, replaces both the cache entry and the in-memory config. A refreshing flag keeps at most
 * one fetch in flight.
 */
package com.ixlavel.trust.service.config;

import androidx.annotation.Nullable;

import com.ixlavel.trust.service.config.model.ConfigInfo;
import com.ixlavel.trust.service.config.remote.ConfigApi;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.router.RouteUrls;

import java.util.Map;

public class AppConfigManager implements AppConfig, ServiceConfig {

    private static final String CACHE_KEY = "app_config";

    /**
     * volatile makes the instance written inside the synchronized block visible to getInstance's
     * first, unlocked null check.
     */
    private static volatile AppConfigManager instance;

    /**
     * Null until a cached copy or a parsed fetch result exists; once set, it is only replaced by
     * another non-null parse.
     */
    private ConfigInfo config;
    private ConfigApi configApi;
    private boolean refreshing = false;

    private AppConfigManager() {
        // On a first launch with no cached entry this is null, so the first getter call triggers a
        // fetch.
        config = CacheManager.genericCache.getTyped(CACHE_KEY, ConfigInfo.class);
    }

    /**
     * Returns true only when config is present. Example: with no cache, getCsPhone returns null
     * and starts a fetch; after handleData stores the result, the next getCsPhone returns the
     * fetched csPhone.
     */
    private boolean ensureConfig() {
        if (config == null) {
            refreshConfig();
            return false;
        }
        return true;
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getThirdInfoShareList() {
        return ensureConfig() ? config.thirdInfoShareList : null;
    }

    @Override
    public String getInvestorAuthUrl() {
        return ensureConfig() ? config.investorAuthUrl : null;
    }

    @Override
    public String getLoginDesc() {
        return ensureConfig() ? config.loginDesc : null;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return ensureConfig() ? config.privacyPolicyUrl : null;
    }

    @Override
    public String getProductSearchUrl() {
        return ensureConfig() ? config.productSearchUrl : null;
    }

    @Override
    public String getReserveUrl() {
        return ensureConfig() ? config.reserveUrl : null;
    }

    @Override
    public boolean isProdNeedOpen() {
        // With no config the && short-circuits, so both boolean getters answer false until a fetch
        // succeeds.
        return ensureConfig() && config.prodNeedOpen;
    }

    @Override
    public String getCsTime() {
        return ensureConfig() ? config.csTime : null;
    }

    @Override
    public String getTradeProtocolUrl() {
        return ensureConfig() ? config.tradeProtocolUrl : null;
    }

    @Override
    public String getServiceProtocolUrl() {
        return ensureConfig() ? config.serviceProtocolUrl : null;
    }

    @Override
    public String getUserInfoCollectList() {
        return ensureConfig() ? config.userInfoCollectList : null;
    }

    @Override
    public String getBankManagerUrl() {
        return ensureConfig() ? config.bankManagerUrl : null;
    }

    @Override
    public void reportConfig(Map<String, Object> params) {
        // Null or empty params send nothing.
        if (params == null || params.isEmpty()) {
            return;
        }
        // The same lazily created ConfigApi is shared with refreshConfig.
        if (configApi == null) {
            configApi = new ConfigApi();
        }
        configApi.postEcho(params, new NoViewBizCallback<String>() {

            @Override
            protected void handleData(@Nullable String data) {

            }
        });
    }

    @Override
    public void refreshConfig() {
        // A getter called during a fetch does not start a second request.
        if (refreshing) {
            return;
        }
        if (configApi == null) {
            configApi = new ConfigApi();
        }

        refreshing = true;
        configApi.fetchConfig(new NoViewBizCallback<String>() {
            @Override
            protected void handleData(@Nullable String data) {
                refreshing = false;
                ConfigInfo configInfo = JsonUtil.parseOrNull(data, ConfigInfo.class);
                // A reply that fails to parse leaves the previous config and its cache entry
                // untouched.
                if (configInfo != null) {
                    CacheManager.genericCache.put(CACHE_KEY, configInfo);
                    config = configInfo;
                }
            }

            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
                // A failed fetch ends here too, so a later getter can start a new one.
                if (done) {
                    refreshing = false;
                }
            }
        });
    }

    @Override
    public String getBankChangeProtocolUrl() {
        return ensureConfig() ? config.bankChangeProtocolUrl : null;
    }

    @Override
    public String getCsPhone() {
        return ensureConfig() ? config.csPhone : null;
    }

    @Override
    public String getMyReservationUrl() {
        return ensureConfig() ? config.myReservationUrl : null;
    }

    @Override
    public boolean isProdNeedLogin() {
        return ensureConfig() && config.prodNeedLogin;
    }

    /**
     * Built from a fixed route, so it works even while no config has been fetched.
     */
    @Override
    public String getHomeUrl() {
        return RouteUrls.buildUrl("home/tab");
    }

    @Override
    public String getSignContractUrl() {
        return ensureConfig() ? config.signContractUrl : null;
    }
}
