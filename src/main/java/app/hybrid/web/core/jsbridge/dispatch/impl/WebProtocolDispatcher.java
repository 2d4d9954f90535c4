package app.hybrid.web.core.jsbridge.dispatch.impl;

import android.content.Intent;

import app.jsbridge.callback.JsCallback;
import app.jsbridge.callback.ResponseCallback;
import app.jsbridge.dispatch.ProtocolDispatcher;
import app.jsbridge.handler.Protocol;
import app.jsbridge.parser.Deserializer;
import app.web.common.core.container.JsBridgeHost;
import com.syvilor.common.web.dispatch.bean.DispatchConfig;

import java.util.List;

/**
 * Dispatcher of one web page: the callback of a call is the name of the page's function that
 * gets the answer, and every handler runs against this page's host.
 */
public class WebProtocolDispatcher extends ProtocolDispatcher<String> {
    private final JsBridgeHost host;

    public WebProtocolDispatcher(JsBridgeHost host, Deserializer deserializer, List<DispatchConfig> protocols) {
        super(protocols, deserializer);
        this.host = host;
    }

    @Override
    protected void executeProtocol(Protocol protocol, JsCallback callback, Object params) {
        protocol.handle(host, callback, params);
    }

    @Override
    protected void dispatchActivityResult(Protocol protocol, JsCallback callback, int requestCode, int resultCode, Intent data) {
        protocol.onActivityResult(host, callback, requestCode, resultCode, data);
    }

    @Override
    protected JsCallback createCallback(String callbackName, String id) {
        return new ResponseCallback(host, callbackName);
    }
}
