/*
 * Hands a newly built AppBridgeRegistry to the BridgeManager singleton when shoot runs, grouped
 * under the annotation target register_js_plugin.
 */
package com.ixlavel.trust.base.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

import app.bridge.registry.AppBridgeRegistry;
import jsbridge.core.api.plugin.manager.BridgeManager;

@AutoBowArrow(target = "register_js_plugin")
public class JsPluginInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        BridgeManager.getInstance().register(new AppBridgeRegistry());
    }
}
