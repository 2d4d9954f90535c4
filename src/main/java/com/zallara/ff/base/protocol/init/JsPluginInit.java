/*
 * Registers the device bridge with the JS bridge manager when the auto-inject mechanism runs the
 * register_js_plugin target.
 */
package com.zallara.ff.base.protocol.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;

import jsbridge.core.api.plugin.manager.BridgeManager;
import app.bridge.registry.DeviceBridgeRegistry;

@AutoBowArrow(target = "register_js_plugin")
public class JsPluginInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        // 注册js接口
        BridgeManager.getInstance().register(new DeviceBridgeRegistry());
    }
}
