/*
 * Describes how one dispatched call is routed: the handler class, the method name, optional action
 * and module names, and three flags for caching, main-thread execution and login. Instances can
 * only be made through create and are then filled in with chained setters, each of which returns
 * the same object. Unless a setter changes them, the flags are cacheable, not on the main thread
 * and no login.
 */
package com.syvilor.common.web.dispatch.bean;

import app.jsbridge.handler.Protocol;

/**
 * 核心分发类的配置
 */
public class DispatchConfig {
    /**
     * Raw Class type, but create only accepts Protocol subclasses, so any value stored here is
     * one.
     */
    private Class handlerClass;
    private String action;
    private String methodName;
    private String moduleName;

    /**
     * 是否可以缓存此配置
     */
    private boolean canCache = true;

    /**
     * 是否需要在主线程执行
     */
    private boolean runOnMain = false;

    /**
     * 是否需要登录
     */
    private boolean needLogin = false;

    /**
     * Private, so create is the only way to build an instance.
     */
    private DispatchConfig() {
    }

    /**
     * Fills only the handler class and method name. Action and module name stay null until their
     * setters are called.
     */
    public static DispatchConfig create(Class<? extends Protocol> handlerClass, String methodName) {
        DispatchConfig conf = new DispatchConfig();
        conf.handlerClass = handlerClass;
        conf.methodName = methodName;
        return conf;
    }

    public DispatchConfig setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public Class getHandlerClass() {
        return handlerClass;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean isRunOnMain() {
        return runOnMain;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public DispatchConfig setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public DispatchConfig setRunOnMain(boolean runOnMain) {
        this.runOnMain = runOnMain;
        return this;
    }

    public DispatchConfig setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    public DispatchConfig setCanCache(boolean canCache) {
        this.canCache = canCache;
        return this;
    }
}
