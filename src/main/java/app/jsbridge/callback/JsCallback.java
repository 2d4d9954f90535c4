/*
 * Callback that delivers a result back to JavaScript; EMPTY ignores every result and reports an
 * empty id.
 */
package app.jsbridge.callback;

//向JavaScript回传结果的回调
public interface JsCallback {
    JsCallback EMPTY = new JsCallback() {
        @Override
        public void invoke(Object result) {
        }

        @Override
        public String getId() {
            return "";
        }
    };

    /**
     * 向JavaScript发送消息
     */
    public void invoke(Object result);

    public String getId();
}
