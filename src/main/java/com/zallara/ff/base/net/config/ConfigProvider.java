/*
 * Contract an app registers through ServiceLocator so GlobalConfig can draw headers, URLs,
 * credentials, signing and permission checks from it; GlobalConfig fills in defaults for most null
 * or empty answers.
 */
package com.zallara.ff.base.net.config;

import com.zallara.ff.base.net.sign.SignResult;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public interface ConfigProvider {

    Map<String, String> getHeaders();

    List<String> getWhiteList();

    float getScale();

    String getToken();

    String getAppKey();

    String getBaseUrl();

    String getApiHost();

    SignResult signRequest(Map<String, Object> exts, Map<String, Object> params);

    Map<String, Object> getExtras();

    String getUserId();

    Interceptor getInterceptor();

    String getChannel();

    /**
     * 检查模块权限
     */
    boolean checkPermission(int module, String permission);

    /**
     * When true, GlobalConfig.signRequest ignores the provider and signs with ParamSigner.
     */
    boolean isDisabled();
}
