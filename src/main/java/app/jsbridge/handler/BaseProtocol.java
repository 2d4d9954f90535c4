/*
 * Base for protocols that need no activity results, with helpers that send a WebResult back
 * through the callback.
 */
package app.jsbridge.handler;

import android.content.Intent;

import app.web.common.core.container.JsBridgeHost;
import app.jsbridge.callback.JsCallback;
import com.syvilor.common.web.dispatch.bean.WebResult;

public abstract class BaseProtocol<P> implements Protocol<P> {

    /**
     * The varargs wrap ret in an Object[], which ResponseCallback turns into the argument list; a
     * null callback is skipped and still returned.
     */
    protected JsCallback invokeCallback(JsCallback callback, Object... ret) {
        if (callback != null) {
            callback.invoke(ret);
        }

        return callback;
    }

    /**
     * Failure signals bad arguments and error any other problem; both are sent as WebResult
     * failures.
     */
    protected JsCallback invokeFailure(JsCallback callback) {
        return invokeCallback(callback, WebResult.failure(WebResult.ERROR_CODE_ARG_EXCEPTION));
    }

    protected JsCallback invokeError(JsCallback callback) {
        return invokeCallback(callback, WebResult.failure(WebResult.ERROR_CODE_OTHER));
    }

    protected JsCallback invokeSuccess(JsCallback callback) {
        return invokeCallback(callback, WebResult.success(null));
    }

    protected JsCallback invokeSuccessWith(JsCallback callback, Object o) {
        return invokeCallback(callback, WebResult.success(o));
    }
    @Override
    public void onActivityResult(JsBridgeHost host, JsCallback callback, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int[] getRequestCodes() {
        return null;
    }
}
