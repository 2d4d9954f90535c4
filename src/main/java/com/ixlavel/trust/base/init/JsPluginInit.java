package com.ixlavel.trust.base.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

import app.bridge.registry.AppBridgeRegistry;
import lib.webview.bridge.js.plugin.JsPluginManager;

@AutoBowArrow(target = "register_js_plugin")
public class JsPluginInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        // Runs when the "register_js_plugin" target fires, and registers the app bridge handlers
        // with the JS plugin manager.
        JsPluginManager.getInstance().register(new AppBridgeRegistry());
    }
}
