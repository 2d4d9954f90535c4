/*
 * JavaScript bridge that logs each postMessage call with its module, method, params and callback,
 * then hands it to the parent's dispatchMessage and returns that result to the page.
 */
package com.zallara.ff.base.webview;

import android.webkit.JavascriptInterface;

import com.syvilor.common.web.dispatch.bean.DispatchConfig;
import app.hybrid.web.core.AppLogger;
import app.web.common.core.container.JsBridgeHost;

import java.util.List;

public class JsBridge extends app.jsbridge.protocol.JsBridge {

    public JsBridge(JsBridgeHost host, List<DispatchConfig> configList) {
        super(host, configList);
    }

    /**
     * 记录调用日志后交由父类分发
     */
    @JavascriptInterface
    public String postMessage(String module, String method, String params, String callback) {
        // Each argument is formatted with %s, so null values appear in the log as the text null.
        AppLogger.getInstance().log(
                String.format("postMessage module: %s method: %s params: %s callback: %s",
                        module,
                        method,
                        params,
                        callback));
        return super.dispatchMessage(module, method, params, callback);
    }

}
