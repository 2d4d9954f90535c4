/*
 * Sends a native result to the page as a JsFunctionCall named by the callback id, handing it to
 * the host's callJsFunction.
 */
package app.jsbridge.callback;

import app.web.common.core.container.JsBridgeHost;
import com.syvilor.common.web.dispatch.bean.JsFunctionCall;

public class ResponseCallback implements JsCallback {
    public String callbackId;
    public JsBridgeHost webContext;

    public ResponseCallback(JsBridgeHost webContext, String callbackId) {
        this.callbackId = callbackId;
        this.webContext = webContext;
    }

    @Override
    public String getId() {
        return callbackId;
    }

    @Override
    public void invoke(Object result) {
        JsFunctionCall call;
        // A prepared JsFunctionCall is sent unchanged, and an Object[] becomes the argument list,
        // so invokeSuccess(cb) from BaseProtocol arrives as one argument, the success WebResult.
        // Anything else is passed as a single value.
        if (result instanceof JsFunctionCall) {
            call = (JsFunctionCall) result;
        } else if (result instanceof Object[]) {
            call = JsFunctionCall.create(callbackId);
            if (call != null) {
                call.setArgs((Object[]) result);
            }
        } else {
            call = JsFunctionCall.create(callbackId, result);
        }
        webContext.callJsFunction(call);
    }
}
