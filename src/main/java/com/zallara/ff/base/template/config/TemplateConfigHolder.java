/*
 * Lazily created global holder that wraps the TemplateConfig obtained from ServiceLocator. Each
 * key getter returns the config's key, or the matching TemplateKeys default when there is no
 * config. Each factory method returns null in that case. ContentTemplate and HeaderFooterTemplate
 * read their header, content and footer keys through it.
 */
package com.zallara.ff.base.template.config;

import android.content.Context;

import com.syvilor.common.template.DataSource;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.template.FooterViewFactory;
import com.zallara.ff.base.template.HeaderViewFactory;
import com.zallara.ff.base.template.TemplateKeys;

/**
 * 模板配置的全局入口，未配置时使用默认字段
 *
 */

public class TemplateConfigHolder {

    /**
     * Created on the first getInstance call. The config is read from ServiceLocator only then, so a
     * template config set later is not picked up.
     */
    private static volatile TemplateConfigHolder instance;
    /**
     * Null when ServiceLocator supplied none; set once in initConfig before the instance is
     * published.
     */
    private TemplateConfig config;

    public static TemplateConfigHolder getInstance() {
        // The unsynchronized check skips locking once the holder exists; the second check inside
        // the lock stops two threads that both saw null from building two holders.
        if (instance == null) {
            synchronized (TemplateConfigHolder.class) {
                if (instance == null) {
                    TemplateConfigHolder holder = new TemplateConfigHolder();
                    // The config is loaded before the volatile write below, so no thread can see
                    // the holder before its config has been read.
                    holder.initConfig();
                    instance = holder;
                }
            }
        }
        return instance;
    }

    private void initConfig() {
        config = ServiceLocator.getInstance().getTemplateConfig();
    }

    public String getContentKey() {
        // With no config this gives "content"; a config subclass that overrides getContentKey
        // changes the key that ContentTemplate and HeaderFooterTemplate read.
        return config == null ? TemplateKeys.CONTENT : config.getContentKey();
    }

    public String getFooterKey() {
        return config == null ? TemplateKeys.FOOTER : config.getFooterKey();
    }

    public String getHeaderKey() {
        return config == null ? TemplateKeys.HEADER : config.getHeaderKey();
    }

    public FooterViewFactory createFooterFactory(Context context) {
        // Null here means no footer; ContentTemplate then leaves the footer out.
        if (config == null) {
            return null;
        }
        return config.createFooterFactory(context);
    }

    public HeaderViewFactory createHeaderFactory(Context context) {
        if (config == null) {
            return null;
        }
        return config.createHeaderFactory(context);
    }

    /**
     * Null when ServiceLocator provides no template config.
     */
    public TemplateConfig getConfig() {
        return config;
    }

    public String getDataKey() {
        return config == null ? TemplateKeys.TEMPLATE_DATA : config.getDataKey();
    }

    public String getExtraKey() {
        return config == null ? TemplateKeys.EXTRA : config.getExtraKey();
    }

    public String getTemplateIdKey() {
        return config == null ? TemplateKeys.TEMPLATE_ID : config.getTemplateIdKey();
    }

    public DataSource createTemplateFactory() {
        if (config == null) {
            return null;
        }
        return config.createTemplateFactory();
    }

    public String getRefreshKey() {
        return config == null ? TemplateKeys.REFRESH : config.getRefreshKey();
    }

    public String getTemplateTypeKey() {
        return config == null ? TemplateKeys.TEMPLATE_TYPE : config.getTemplateTypeKey();
    }

}
