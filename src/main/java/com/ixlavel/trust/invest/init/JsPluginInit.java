/*
 * Registers an InvestBridgeRegistry with the BridgeManager singleton when shoot() runs, under the
 * AutoBowArrow target "register_js_plugin".
 */
package com.ixlavel.trust.invest.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

import app.bridge.registry.InvestBridgeRegistry;
import jsbridge.core.api.plugin.manager.BridgeManager;

@AutoBowArrow(target = "register_js_plugin")
public class JsPluginInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        BridgeManager.getInstance().register(new InvestBridgeRegistry());
    }
}
