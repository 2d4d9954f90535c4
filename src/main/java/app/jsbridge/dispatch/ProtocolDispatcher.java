/*
 * Routes a JavaScript call, given as module, method and payload, to the configured Protocol and
 * returns its answer through a callback built by the subclass. The constructor indexes the
 * DispatchConfig list. dispatch looks up the config, deserializes the payload to the handler's
 * parameter type, gets the shared Protocol instance from ProtocolManager, records the callback
 * under each of its request codes and hands off to executeProtocol. handleActivityResult later
 * pairs a request code with that stored callback and the protocol. After release both maps are
 * null, so dispatch reports module-not-exists and activity results go unhandled.
 */
package app.jsbridge.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import app.hybrid.web.core.AppLogger;
import app.jsbridge.protocol.ProtocolManager;
import app.jsbridge.callback.JsCallback;
import app.jsbridge.handler.Protocol;
import app.jsbridge.parser.Deserializer;
import com.syvilor.common.util.thread.ThreadUtil;
import app.hybrid.web.core.jsbridge.util.TypeUtil;
import com.syvilor.common.web.dispatch.bean.DispatchConfig;
import com.syvilor.common.web.dispatch.bean.InvokeInfo;
import com.syvilor.common.web.dispatch.bean.WebResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议分发
 */
public abstract class ProtocolDispatcher<Callback> {
    private ProtocolManager protocolManager = ProtocolManager.getInstance();
    /**
     * Keyed by request code. It is written in dispatch and read in handleActivityResult under the
     * lock on this, and release sets it to null.
     */
    protected SparseArray<JsCallback> pendingCallbacks = new SparseArray<>();//请求码，requestCode
    private Map<String, DispatchConfig> protocolsByKey = new HashMap<>();
    private Deserializer paramParser;

    /**
     * 创建协议管理类，协议分发管理类
     *
     * @param protocols 配置了协议的javaScript接口信息类
     */
    public ProtocolDispatcher(List<DispatchConfig> protocols, Deserializer deserializer) {
        registerProtocols(protocols);
        this.paramParser = deserializer;
    }

    /**
     * 注册协议
     *
     * @param protocols 配置了协议的javaScript接口信息类
     */
    private void registerProtocols(List<DispatchConfig> protocols) {
        if (protocols != null) {
            for (DispatchConfig protocol : protocols) {
                // The key is the module followed directly by the method, so module "ui" with
                // method "toast" gives "uitoast"; a repeated pair replaces the earlier config.
                final String module = protocol.getModuleName();
                final String method = protocol.getMethodName();
                //将配置信息作为map
                protocolsByKey.put(module + method, protocol);
            }
        }
    }

    /**
     * 协议分发
     */
    public void dispatch(InvokeInfo info, Callback callback) {
        final String module = info.getModule();
        final String method = info.getMethod();
        final String payload = info.getPayload();
        //根据各个ProtocolDispatcher，各个其子类的不同实现
        final JsCallback invokeCallback = createCallback(callback, "");//invokeCallback为处理异常的回调
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            //module与method为空，处理失败
            invokeCallback.invoke(WebResult.failure(WebResult.ERROR_CODE_OTHER));
            return;
        }
        DispatchConfig config = protocolsByKey != null ? protocolsByKey.get(module + method) : null;
        if (config != null) {
            Object params = null;
            if (paramParser != null) {
                // The parameter type comes from the handler class. If the payload yields null,
                // "{}" is parsed instead, so the handler is not simply handed a null from a
                // missing payload.
                Type clazz = TypeUtil.getParamType(config.getHandlerClass());
                params = paramParser.deserialize(clazz, payload);
                if (params == null) {
                    params = paramParser.deserialize(clazz, "{}");
                }
            }
            //协议管理类获得协议
            final Protocol protocolIns = protocolManager.getOrCreate(config);
            //正常的回调
            final JsCallback realCallback = createCallback(callback, config.getAction());
            // Codes are stored before the protocol runs, so a result for an activity it starts can
            // find its callback. Each later dispatch of the same protocol overwrites them.
            final int[] codes = protocolIns.getRequestCodes();
            if (codes != null) {
                synchronized (this) {
                    if (pendingCallbacks != null) {
                        for (int requestCode : codes) {
                            //往pendingCallbacks 中存入Activity返回码，回调，解绑的时候才会清0
                            pendingCallbacks.put(requestCode, realCallback);
                        }
                    }
                }
            }

            // Only configs marked canCache are moved to the main thread when called from another
            // thread; every other call runs executeProtocol on the calling thread.
            if (config.isCanCache() && !ThreadUtil.isMainThread()) {
                //交给ThreadUtil调度执行
                final Object paramCopy = params;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        executeProtocol(protocolIns, realCallback, paramCopy);
                    }
                });
            } else {
                executeProtocol(protocolIns, realCallback, params);
            }
        } else {
            invokeCallback.invoke(WebResult.failure(WebResult.ERROR_CODE_MODULE_NOT_EXISTS));
        }
    }

    /**
     * 执行协议实例
     */
    protected abstract void executeProtocol(Protocol protocol, JsCallback callback, Object params);

    /**
     * 处理Activity的结果
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This needs both the protocol registered for the code and a callback stored by an earlier
        // dispatch. Otherwise, or if the subclass throws, it returns false.
        Protocol protocol = protocolManager.findByRequestCode(requestCode);//从缓存中获得
        JsCallback callback;
        synchronized (this) {
            callback = pendingCallbacks != null ? pendingCallbacks.get(requestCode) : null;
        }
        if (protocol != null && callback != null) {
            try {
                dispatchActivityResult(protocol, callback, requestCode, resultCode, data);
                return true;
            } catch (Throwable ex) {
                AppLogger.getInstance().exception(ex);
            }
        }

        return false;
    }

    /**
     * 分发Activity的结果
     */
    protected abstract void dispatchActivityResult(Protocol protocol, JsCallback callback, int requestCode, int resultCode, Intent data);

    protected abstract JsCallback createCallback(Callback callback, String id);

    public void release() {
        if (protocolsByKey != null) {
            protocolsByKey.clear();
            protocolsByKey = null;
        }

        synchronized (this) {
            if (pendingCallbacks != null) {
                pendingCallbacks.clear();
                pendingCallbacks = null;
            }
        }
    }
}
