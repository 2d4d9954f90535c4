/*
 * Lazily creates one shared manager that reads a SchemeConfig from ServiceLocator once. It then
 * answers scheme, host, redirect and handler queries from that config. When the config is null or
 * returns an empty value, it falls back to built-in defaults.
 */
package com.zallara.ff.base.router.scheme;

import com.renvonia.common.router.ISchemeHandler;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.config.ServiceLocator;

/**
 * @brief Scheme管理
 */
public class SchemeManager {
    private static volatile SchemeManager instance;
    private SchemeConfig config;

    /**
     * @fn
     * @brief 单例模式
     * @return com.zallara.ff.base.router.scheme.SchemeManager
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            synchronized (SchemeManager.class) {
                if (instance == null) {
                    // init runs before the volatile field is assigned, so other threads never see
                    // a manager whose config is not yet read.
                    SchemeManager manager = new SchemeManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private void init() {
        config = ServiceLocator.getInstance().getSchemeConfig();
    }

    /**
     * @fn
     * @brief 重定向路由
     * @param path {path} 原路由
     * @return java.lang.String
     */
    public String resolve(String path) {
        // config.resolve is called twice; a null or empty result keeps the original path, so a
        // config returning "" leaves "home" as "home".
        if (config == null || StringUtils.isEmpty(config.resolve(path))) {
            return path;
        }
        return config.resolve(path);
    }

    /**
     * @fn
     * @brief 获取Schemehandler
     * @return com.renvonia.common.router.ISchemeHandler
     */
    public ISchemeHandler getSchemeHandler() {
        if (config != null) {
            return config.getSchemeHandler();
        }
        // Null when no config was found, so callers must handle a missing handler.
        return null;
    }

    /**
     * @fn
     * @brief 获取host
     * @return java.lang.String
     */
    public String getHost() {
        if (config != null && !StringUtils.isEmpty(config.getHost())) {
            return config.getHost();
        }
        // The built-in default host, used when the config is absent or its host is empty.
        return "app.example";
    }

    /**
     * @fn
     * @brief 获取协议
     * @return java.lang.String
     */
    public String getScheme() {
        if (config != null && !StringUtils.isEmpty(config.getScheme())) {
            return config.getScheme();
        }
        return "yy";
    }
}
