package com.ixlavel.trust.invest.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

import app.bridge.registry.InvestBridgeRegistry;
import lib.web.bridge.core.registry.BridgeRegistry;

@AutoBowArrow(target = "register_js_plugin")
public class JsPluginInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        BridgeRegistry.getInstance().register(new InvestBridgeRegistry());
    }
}
