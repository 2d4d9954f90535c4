/*
 * Mutable record of a single invocation, holding the module, method and payload going in and the
 * result coming out. fromConfig copies the names from a DispatchConfig, and of takes them
 * directly.
 */
package com.syvilor.common.web.dispatch.bean;

/**
 * 调用信息
 */
public class InvokeInfo {
    private String module;
    private String method;
    private String payload;
    /**
     * Null until setResult is called; neither factory sets it.
     */
    private String result;

    /**
     * Copies only the method and module names. The handler class, action and the three flags are
     * not carried over.
     */
    public static InvokeInfo fromConfig(DispatchConfig conf, String payload) {
        InvokeInfo info = new InvokeInfo();
        info.setMethod(conf.getMethodName());
        info.setModule(conf.getModuleName());
        info.setPayload(payload);
        return info;
    }

    public static InvokeInfo of(String moduleName, String methodName, String payload) {
        InvokeInfo info = new InvokeInfo();
        info.setMethod(methodName);
        info.setModule(moduleName);
        info.setPayload(payload);
        return info;
    }

    public String getResult() {
        return result;
    }

    public String getMethod() {
        return method;
    }

    public String getModule() {
        return module;
    }

    public String getPayload() {
        return payload;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
