/*
 * Registers a new UserBridgeRegistry with the BridgeManager singleton from shoot(), grouped under
 * the auto-inject target "register_js_plugin".
 */
package com.ixlavel.trust.service.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

import jsbridge.core.api.plugin.manager.BridgeManager;
import app.bridge.registry.UserBridgeRegistry;

/**
 * @description: js插件注册初始化器
 */
@AutoBowArrow(target = "register_js_plugin")
public class JsPluginInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        BridgeManager.getInstance().register(new UserBridgeRegistry());
    }
}
