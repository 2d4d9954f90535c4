package com.zallara.ff.base.config;

import com.zallara.ff.base.analytics.PageListenerProvider;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.dispatch.Dispatcher;
import com.zallara.ff.base.dms.env.EnvSource;
import com.zallara.ff.base.net.config.ConfigProvider;
import com.zallara.ff.base.page.theme.PageColorProvider;
import com.zallara.ff.base.page.theme.PageSizeProvider;
import com.zallara.ff.base.page.theme.PageStyleProvider;
import com.zallara.ff.base.router.scheme.SchemeConfig;
import com.zallara.ff.base.template.config.TemplateConfig;
import com.zallara.ff.base.umeng.push.host.PushHost;
import com.zallara.ff.base.umeng.share.provider.ShareProvider;

/**
 * Holds the providers the base module is configured with.
 */
public class ServiceLocator {

    /**
     * Created lazily by getInstance with an empty Services, so every getter returns null until
     * that Services is filled.
     */
    private static volatile ServiceLocator instance;

    private Services services = null;

    public ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    ServiceLocator locator = new ServiceLocator();
                    if (locator.services == null) {
                        locator.services = new Services();
                    }
                    instance = locator;
                }
            }
        }
        return instance;
    }

    /**
     * Exposes the shared Services, so setters called on it change what the getters return.
     */
    public Services getServices() {
        return services;
    }

    public PageListenerProvider getPageListenerProvider() {
        return services.accountInfoProvider;
    }

    public PageColorProvider getPageManager() {
        return services.pageManager;
    }

    public EnvSource getEnvSource() {
        return services.envSource;
    }

    public PageSizeProvider getPageLoader() {
        return services.pageLoader;
    }

    public ConfigProvider getConfigProvider() {
        return services.imageLoader;
    }

    public PageStyleProvider getPageFactory() {
        return services.pageFactory;
    }

    public PushHost getPushService() {
        return services.pushService;
    }

    public SchemeConfig getRouter() {
        return services.router;
    }

    public ShareProvider getShareService() {
        return services.shareService;
    }

    public TemplateConfig getTemplateConfig() {
        return services.analyticsService;
    }

    public Dispatcher getUpdateService() {
        return services.updateService;
    }

    /**
     * Chainable holder; each setter returns this. Unset providers stay null.
     */
    public static class Services {

        private PageListenerProvider accountInfoProvider;

        private PageColorProvider pageManager;

        private EnvSource envSource;

        private PageSizeProvider pageLoader;
        private ConfigProvider imageLoader;
        private PageStyleProvider pageFactory;
        private PushHost pushService;
        private SchemeConfig router;
        private ShareProvider shareService;
        private TemplateConfig analyticsService;
        private Dispatcher updateService;

        public Services() {

        }

        /**
         * Returns a new locator bound to this Services; getInstance keeps returning its own
         * instance, not this one.
         */
        public ServiceLocator build() {
            ServiceLocator locator = new ServiceLocator();
            locator.services = this;
            return locator;
        }

        public Services setPageListenerProvider(PageListenerProvider accountInfoProvider) {
            this.accountInfoProvider = accountInfoProvider;
            return this;
        }

        public Services setPageManager(PageColorProvider pageManager) {
            this.pageManager = pageManager;
            return this;
        }

        /**
         * EnvConfig reads this once, on its first getInstance, so set it before anything builds a
         * DMS URL.
         */
        public Services setEnvSource(EnvSource envSource) {
            this.envSource = envSource;
            return this;
        }

        /**
         * Not stored here: writes the global AppContext flag at once, which UrlBuilder and
         * CacheManager read.
         */
        public Services setDebug(boolean debug) {
            AppContext.setDebug(debug);
            return this;
        }

        public Services setPageLoader(PageSizeProvider pageLoader) {
            this.pageLoader = pageLoader;
            return this;
        }

        public Services setConfigProvider(ConfigProvider imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Services setPageFactory(PageStyleProvider pageFactory) {
            this.pageFactory = pageFactory;
            return this;
        }

        public Services setPushService(PushHost pushService) {
            this.pushService = pushService;
            return this;
        }

        public Services setRouter(SchemeConfig router) {
            this.router = router;
            return this;
        }

        public Services setShareService(ShareProvider shareService) {
            this.shareService = shareService;
            return this;
        }

        public Services setTemplateConfig(TemplateConfig analyticsService) {
            this.analyticsService = analyticsService;
            return this;
        }

        public Services setUpdateService(Dispatcher updateService) {
            this.updateService = updateService;
            return this;
        }

    }

}
