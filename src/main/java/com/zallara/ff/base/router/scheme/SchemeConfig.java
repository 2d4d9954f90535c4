package com.zallara.ff.base.router.scheme;

import androidx.annotation.NonNull;

import com.renvonia.common.router.ISchemeHandler;

/**
 * @brief scheme约定
 */
public interface SchemeConfig {
    /**
     * @fn
     * @brief 获取协议
     * @return java.lang.String
     */
    @NonNull
    String getScheme();

    /**
     * @fn
     * @brief 获取域名
     * @return java.lang.String
     */
    @NonNull
    String getHost();

    /**
     * @fn
     * @brief 路由重映射
     * @param url {url} 原路由
     * @return java.lang.String
     */
    String resolve(String url);

    /**
     * @fn
     * @brief 自定义SchemeHandler
     * @return com.renvonia.common.router.ISchemeHandler
     */
    @NonNull
    ISchemeHandler getSchemeHandler();
}
