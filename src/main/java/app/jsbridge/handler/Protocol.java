package app.jsbridge.handler;

import android.content.Intent;

import app.web.common.core.container.JsBridgeHost;
import app.jsbridge.callback.JsCallback;

/**
 * 处理JavaScript调用的协议
 *
 */
public interface Protocol<P> {
    /**
     * 处理JavaScript传输过来的调用及其参数
     */
    JsCallback handle(JsBridgeHost host, JsCallback callback, P params);

    /**
     * 处理Activity的结果
     */
    void onActivityResult(JsBridgeHost host, JsCallback callback, int requestCode, int resultCode, Intent data);

    /**
     * Activity 返回码
     */
    int[] getRequestCodes();
}
