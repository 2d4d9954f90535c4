/*
 * Names shared with page scripts: the injected object name, the JavaScript entry points and page
 * parameter keys.
 */
package app.jsbridge.protocol;

public interface JsBridgeConstants {
    /**
     * 向JavaScript中注入的js对象的名称
     */
    public static final String JS_OBJECT_NAME = "appJS";//与JavaScript交互的桥梁，js可以在window对象中获得该桥梁
    public static final String JS_TRIGGER_METHOD = "WinJSBridge.trigger";
    /**
     * Both derive from JS_OBJECT_NAME, giving "appJS.postMessage" and "appJS.getResult"; the
     * latter matches JsBridge.getResult.
     */
    public static final String JS_POST_MESSAGE = JS_OBJECT_NAME + ".postMessage";
    public static final String JS_GET_RESULT = JS_OBJECT_NAME + ".getResult";

    public static final int REQUEST_ERROR_CODE = 400;

    public interface PageParams {
        public String URL = "url";
        public String REFERER = "referer";
        public String HEADERS = "head";
        public String AUTO_LOAD = "autoload";
        public String PAGE_JS = "pageJs";
    }
}
