/*
 * Base for customizing the JSON key names that templates read, and for supplying header and footer
 * view factories and a DataSource. Each key getter returns its TemplateKeys default unless a
 * subclass overrides it, while the three factory methods must be implemented.
 * TemplateConfigHolder, in the same package, calls these protected members on the config it gets
 * from ServiceLocator.
 */
package com.zallara.ff.base.template.config;

import android.content.Context;

import com.syvilor.common.template.DataSource;
import com.zallara.ff.base.template.FooterViewFactory;
import com.zallara.ff.base.template.HeaderViewFactory;
import com.zallara.ff.base.template.TemplateKeys;

/**
 * 描述模板的配置，用于定制需要变动的字段
 *
 */

public abstract class TemplateConfig {

    protected String getHeaderKey() {
        return TemplateKeys.HEADER;
    }

    protected String getContentKey() {
        return TemplateKeys.CONTENT;
    }

    protected String getFooterKey() {
        return TemplateKeys.FOOTER;
    }

    protected abstract FooterViewFactory createFooterFactory(Context context);

    protected abstract HeaderViewFactory createHeaderFactory(Context context);

    protected String getDataKey() {
        return TemplateKeys.TEMPLATE_DATA;
    }

    protected String getExtraKey() {
        return TemplateKeys.EXTRA;
    }

    protected String getTemplateIdKey() {
        return TemplateKeys.TEMPLATE_ID;
    }

    protected abstract DataSource createTemplateFactory();

    protected String getRefreshKey() {
        return TemplateKeys.REFRESH;
    }

    protected String getTemplateTypeKey() {
        return TemplateKeys.TEMPLATE_TYPE;
    }

}
