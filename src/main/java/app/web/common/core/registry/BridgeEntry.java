package app.web.common.core.registry;

import app.jsbridge.handler.Protocol;

/**
 * One JS action: the page's module and method, and the handler class that answers it.
 */
public class BridgeEntry {
    public final Class<? extends Protocol> handlerClass;
    public final String module;
    public final String method;

    public BridgeEntry(Class<? extends Protocol> handlerClass, String module, String method) {
        this.handlerClass = handlerClass;
        this.module = module;
        this.method = method;
    }
}
