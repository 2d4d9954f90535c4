/*
 * Bridge object for the WebView. JavaScript calls are wrapped in InvokeInfo and sent to a
 * WebProtocolDispatcher built with the JSON deserializer, and activity results and teardown go to
 * the same dispatcher. getResult lets the page fetch a value held in CallbackStore.
 */
package app.jsbridge.protocol;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.web.common.core.container.JsBridgeHost;
import app.hybrid.web.core.jsbridge.dispatch.impl.WebProtocolDispatcher;
import app.jsbridge.parser.impl.JsonDeserializer;
import com.syvilor.common.web.dispatch.bean.DispatchConfig;
import com.syvilor.common.web.dispatch.bean.InvokeInfo;

import java.util.List;

/**
 * 为JavaScript提供与Java交互的桥梁
 * 这个类可以与js进行交互
 */
public class JsBridge {
    private WebProtocolDispatcher dispatcher;

    public JsBridge(JsBridgeHost host, List<DispatchConfig> protocols) {
        this.dispatcher = new WebProtocolDispatcher(host,JsonDeserializer.getInstance(), protocols);
    }

    /**
     * 分发JavaScript发来的调用请求
     */
    protected String dispatchMessage(String module, String method, String payload, String callback) {
        InvokeInfo info = InvokeInfo.of(module,method,payload);
        dispatcher.dispatch(info,callback);
        // The answer reaches the page through the callback, so this returns null.
        return null;
    }

    public void dispatch(InvokeInfo info){
        // The value InvokeInfo carries as its result is used as the callback here.
        dispatcher.dispatch(info,info.getResult());
    }

    /**
     * 处理Activity的结果
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dispatcher == null) {
            return false;
        }
        return dispatcher.handleActivityResult(requestCode,resultCode,data);
    }

    public void destroy() {
        if(dispatcher != null){
            dispatcher.release();
        }
    }

    /**
     * Exposed to page scripts; each stored value can be read once, and a null id gives null
     * without touching the store.
     */
    @JavascriptInterface
    public String getResult(String id) {
        return id != null ? CallbackStore.take(id) : null;
    }
}
