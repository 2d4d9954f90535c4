/*
 * Sets up the shared TemplateRegistry on the main thread from values held by the
 * TemplateConfigHolder singleton. It first passes the four lookup keys to configure, then
 * registers the extra key as a type, and last registers the factory the holder creates as the data
 * source.
 */
package com.zallara.ff.base.template.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.template.TemplateRegistry;
import com.zallara.ff.base.template.config.TemplateConfigHolder;

@AutoBowArrow(target = "on_main_thread")
public class TemplateInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        TemplateRegistry registry = TemplateRegistry.getInstance();

        TemplateConfigHolder configHolder = TemplateConfigHolder.getInstance();

        registry.configure(configHolder.getTemplateIdKey(), configHolder.getTemplateTypeKey(), configHolder.getDataKey(), configHolder.getRefreshKey());

        registry.registerType(configHolder.getExtraKey());

        registry.registerData(configHolder.createTemplateFactory());
    }
}
