package com.zallara.ff.base.web.handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.syvilor.common.web.dispatch.bean.JsFunctionCall;
import com.syvilor.common.web.dispatch.bean.WebResult;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;
import app.jsbridge.handler.BaseProtocol;
import app.jsbridge.protocol.JsBridgeConstants;
import app.web.common.core.container.JsBridgeHost;

/**
 * Base of the JS action handlers. A handler answers in handle (or createResult) through the
 * return helpers; each sends the page a WebResult {code, message, response}: 0 success, 1 failure
 * or invalid arguments, 99 cancelled, 9999 unhandled.
 * <p>
 * One instance serves every page, so the host and the callback of the latest call are kept for
 * answers that come later (pendingResult, triggerJsEvent), and the host activity's pause, resume
 * and destroy reach onPaused, onResumed and onDestroyed.
 */
public abstract class BaseWebHandler<P> extends BaseProtocol<P> {

    /**
     * Callback of the latest call.
     */
    protected JsCallback pendingResult;
    private TitleBarHost host;
    private Lifecycle observedLifecycle;

    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_PAUSE) {
            onPaused();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResumed();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroyed();
            source.getLifecycle().removeObserver(this.lifecycleObserver);
            observedLifecycle = null;
            this.host = null;
            pendingResult = null;
        }
    };

    @Override
    public final JsCallback handle(JsBridgeHost host, JsCallback callback, P params) {
        this.host = (TitleBarHost) host;
        this.pendingResult = callback;
        FragmentActivity activity = host.getActivity();
        Lifecycle lifecycle = activity != null ? activity.getLifecycle() : null;
        if (observedLifecycle != null && observedLifecycle != lifecycle) {
            observedLifecycle.removeObserver(lifecycleObserver);
        }
        observedLifecycle = lifecycle;
        if (activity != null) {
            // Adding the same observer again is ignored by the lifecycle.
            activity.getLifecycle().addObserver(lifecycleObserver);
        }
        return handle(this.host, callback, params);
    }

    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, P params) {
        return createResult(host, callback, params);
    }

    /**
     * The other name handlers answer under; a handler overrides either this or handle.
     */
    @NonNull
    protected JsCallback createResult(TitleBarHost host, JsCallback callback, P params) {
        return returnUnhandled(callback);
    }

    protected void onPaused() {
    }

    protected void onResumed() {
    }

    protected void onDestroyed() {
    }

    /**
     * Fires the page's event listeners: WinJSBridge.trigger("event").
     */
    protected void triggerJsEvent(String event) {
        if (host != null) {
            host.callJsFunction(JsFunctionCall.create(JsBridgeConstants.JS_TRIGGER_METHOD, event));
        }
    }

    protected JsCallback returnSuccess(JsCallback callback) {
        return invokeSuccess(callback);
    }

    protected JsCallback returnComplete(JsCallback callback) {
        return invokeSuccess(callback);
    }

    protected JsCallback returnFailure(JsCallback callback) {
        return invokeFailure(callback);
    }

    protected JsCallback returnWithData(JsCallback callback, int code, Object data) {
        return invokeCallback(callback, new WebResult<>(code, null, data));
    }

    protected JsCallback returnWithCode(JsCallback callback, int code) {
        return returnWithData(callback, code, null);
    }

    protected JsCallback returnWithModel(JsCallback callback, Object model) {
        return invokeSuccessWith(callback, model);
    }

    protected JsCallback returnInvalidArgs(JsCallback callback) {
        return invokeCallback(callback, WebResult.failure(WebResult.ERROR_CODE_ARG_EXCEPTION));
    }

    protected JsCallback returnInvalidParams(JsCallback callback) {
        return returnInvalidArgs(callback);
    }

    protected JsCallback returnCanceled(JsCallback callback) {
        return returnWithCode(callback, 99);
    }

    protected JsCallback returnUnhandled(JsCallback callback) {
        return invokeError(callback);
    }

    /**
     * Sends nothing now: the answer follows later through the same callback.
     */
    protected JsCallback returnPending(JsCallback callback) {
        return callback;
    }
}
