/*
 * Process-wide registry of the providers the base module uses. getInstance lazily creates one
 * locator holding an empty Services, so every getter returns null until code fills that object
 * through getServices() and its chained setters. Getters read the Services fields on each call, so
 * later callers see a provider set later. Components that capture a provider at first use, such as
 * EnvConfig, keep the earlier value. Services.build creates a separate locator, and getInstance
 * never returns it.
 */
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
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * locator.
     */
    private static volatile ServiceLocator instance;

    /**
     * The shared instance always has a Services. A locator made through the public constructor
     * keeps null here until build assigns one, and its getters would then throw
     * NullPointerException.
     */
    private Services services = null;

    public ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    ServiceLocator locator = new ServiceLocator();
                    // Gives the shared locator an empty Services before it is published, so
                    // getServices never returns null for it.
                    if (locator.services == null) {
                        locator.services = new Services();
                    }
                    // Assigned only after services is set, so any thread that sees a non-null
                    // instance also sees its Services.
                    instance = locator;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live object, not a copy. Setters called on it change what every getter below
     * returns.
     */
    public Services getServices() {
        return services;
    }

    /**
     * Each getter here returns null if the matching setter was never called on this locator's
     * Services.
     */
    public PageListenerProvider getPageListenerProvider() {
        return services.pageListenerProvider;
    }

    public PageColorProvider getPageColorProvider() {
        return services.pageColorProvider;
    }

    public EnvSource getEnvSource() {
        return services.envSource;
    }

    public PageSizeProvider getPageSizeProvider() {
        return services.pageSizeProvider;
    }

    public ConfigProvider getConfigProvider() {
        return services.configProvider;
    }

    public PageStyleProvider getPageStyleProvider() {
        return services.pageStyleProvider;
    }

    public PushHost getPushHost() {
        return services.pushHost;
    }

    public SchemeConfig getSchemeConfig() {
        return services.schemeConfig;
    }

    public ShareProvider getShareProvider() {
        return services.shareProvider;
    }

    public TemplateConfig getTemplateConfig() {
        return services.templateConfig;
    }

    public Dispatcher getDispatcher() {
        return services.dispatcher;
    }

    /**
     * Mutable set of providers with fluent setters; each setter returns this for chaining.
     */
    public static class Services {

        private PageListenerProvider pageListenerProvider;

        private PageColorProvider pageColorProvider;

        private EnvSource envSource;

        private PageSizeProvider pageSizeProvider;
        private ConfigProvider configProvider;
        private PageStyleProvider pageStyleProvider;
        private PushHost pushHost;
        private SchemeConfig schemeConfig;
        private ShareProvider shareProvider;
        private TemplateConfig templateConfig;
        private Dispatcher dispatcher;

        public Services() {

        }

        /**
         * Wraps this Services in a new locator without replacing the shared instance. Both
         * locators hold the same Services object, so later setter calls show through both.
         */
        public ServiceLocator build() {
            ServiceLocator locator = new ServiceLocator();
            locator.services = this;
            return locator;
        }

        public Services setPageListenerProvider(PageListenerProvider pageListenerProvider) {
            this.pageListenerProvider = pageListenerProvider;
            return this;
        }

        public Services setPageColorProvider(PageColorProvider pageColorProvider) {
            this.pageColorProvider = pageColorProvider;
            return this;
        }

        public Services setEnvSource(EnvSource envSource) {
            this.envSource = envSource;
            return this;
        }

        /**
         * Writes AppContext's static debug flag right away instead of storing it here. It
         * therefore takes effect no matter which locator this Services belongs to.
         */
        public Services setDebug(boolean debug) {
            AppContext.setDebug(debug);
            return this;
        }

        public Services setPageSizeProvider(PageSizeProvider pageSizeProvider) {
            this.pageSizeProvider = pageSizeProvider;
            return this;
        }

        public Services setConfigProvider(ConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public Services setPageStyleProvider(PageStyleProvider pageStyleProvider) {
            this.pageStyleProvider = pageStyleProvider;
            return this;
        }

        public Services setPushHost(PushHost pushHost) {
            this.pushHost = pushHost;
            return this;
        }

        public Services setSchemeConfig(SchemeConfig schemeConfig) {
            this.schemeConfig = schemeConfig;
            return this;
        }

        public Services setShareProvider(ShareProvider shareProvider) {
            this.shareProvider = shareProvider;
            return this;
        }

        public Services setTemplateConfig(TemplateConfig templateConfig) {
            this.templateConfig = templateConfig;
            return this;
        }

        public Services setDispatcher(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

    }

}
