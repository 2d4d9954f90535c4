package com.zallara.ff.base.dispatch;

import com.syvilor.common.web.dispatch.bean.DispatchConfig;
import sdk.jsbridge.core.web.host.JsBridgeHost;
import app.jsbridge.protocol.JsBridge;

import java.util.List;

/**
 * Builds the JsBridge for a web host from the given list of dispatch configs.
 */
public interface Dispatcher {

    JsBridge process(JsBridgeHost jsBridgeHost, List<DispatchConfig> configList);
}
