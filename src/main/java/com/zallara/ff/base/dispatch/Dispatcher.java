/*
 * Declares one operation that takes a JS bridge host and a list of dispatch configs and returns a
 * JsBridge.
 */
package com.zallara.ff.base.dispatch;

import com.syvilor.common.web.dispatch.bean.DispatchConfig;
import app.web.common.core.container.JsBridgeHost;
import app.jsbridge.protocol.JsBridge;

import java.util.List;

public interface Dispatcher {

    JsBridge process(JsBridgeHost jsBridgeHost, List<DispatchConfig> configList);
}
