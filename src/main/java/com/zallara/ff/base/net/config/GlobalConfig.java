/*
 * Holds process-wide network settings, built once from the ConfigProvider that ServiceLocator
 * supplies, with defaults when there is none. init copies headers, user id, token and extras at
 * creation; setUser, clearUser, addHeaders and setExtras change only these local copies. The other
 * getters ask the provider on each call. They fall back to DefaultConfig URLs, an empty list, a
 * scale of 1 or ParamSigner signing when the provider is absent or gives nothing usable.
 */
package com.zallara.ff.base.net.config;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.net.sign.ParamSigner;
import com.zallara.ff.base.net.sign.SignResult;

import app.build.config.core.DefaultConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 全局配置信息
 */
public class GlobalConfig {
    /**
     * volatile so the unlocked read in getInstance sees a fully built object.
     */
    private static volatile GlobalConfig instance;
    private ConfigProvider provider;
    private Map<String, String> headers = new HashMap<>();
    private String userId;
    private String token;
    private Map<String, Object> extras = new HashMap<>();

    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    // init runs before the object is assigned to instance, so no thread can get a
                    // config that lacks its provider data.
                    GlobalConfig config = new GlobalConfig();
                    config.init();
                    instance = config;
                }
            }
        }
        return instance;
    }

    private void init() {
        provider = ServiceLocator.getInstance().getConfigProvider();
        // Without a provider every field keeps its initial value and the getters return their
        // defaults.
        if(provider == null){
            return;
        }
        if(provider.getHeaders() != null){
            headers.putAll(provider.getHeaders());
        }
        userId = provider.getUserId();
        token = provider.getToken();
        // Replaces the empty map; if the provider returns null this field becomes null, which
        // getExtras handles.
        extras = provider.getExtras();
    }

    private boolean isProviderDisabled(){
        return provider == null ? true : provider.isDisabled();
    }


    /**
     * Merges into the same map that getHeaders returns; a key already present is overwritten.
     */
    public void addHeaders(Map<String, String> target) {
        if (target != null) {
            headers.putAll(target);
        }
    }

    public float getScale() {
        if(provider == null){
            return 1.0f;
        }
        // A zero or negative provider scale is treated as 1, so -2 gives 1.0.
        return provider.getScale() <= 0 ? 1 : provider.getScale();
    }

    /**
     * Returns the live map, so changes a caller makes reach every later reader.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<String> getWhiteList(){
        if(provider == null || provider.getWhiteList() == null){
            return new ArrayList<>();
        }
        return provider.getWhiteList();
    }

    public String getBaseUrl() {
        if(provider == null || StringUtils.isEmpty(provider.getBaseUrl())){
            return DefaultConfig.getBaseUrl();
        }
        return provider.getBaseUrl();
    }

    public String getApiHost() {
        if(provider == null || StringUtils.isEmpty(provider.getApiHost())){
            return DefaultConfig.getApiHost();
        }
        return provider.getApiHost();
    }

    public Interceptor getInterceptor() {
        if(provider == null || provider.getInterceptor() == null){
            return null;
        }
        return provider.getInterceptor();
    }

    public SignResult signRequest(Map<String, Object> exts, Map<String, Object> params){
        // Falls back to the local ParamSigner when there is no provider, when the provider returns
        // null, or when the provider reports itself disabled.
        if(provider == null || provider.signRequest(exts, params) == null || isProviderDisabled()){
            return ParamSigner.sign(exts, params);
        }
        return provider.signRequest(exts, params);
    }

    public Map<String, Object> getExtras(){
        // A null map yields a new empty map on each call; it is not stored, so entries put into it
        // are lost.
        return extras == null ? new HashMap<>() : extras;
    }

    public String getAppKey(){
        if(provider == null){
            return null;
        }
        return provider.getAppKey();
    }

    public String getToken() {
        // null becomes "", which CommonParams sends as its session value.
        return token == null ? "" : token;
    }

    public String getChannel() {
        if(provider == null){
            return "";
        }
        return provider.getChannel();
    }

    public String getUserId(){
        return userId == null ? "" : userId;
    }

    /**
     * Sets both fields to empty strings, not null; getUserId and getToken return "" either way.
     */
    public void clearUser(){
        userId = "";
        token = "";
    }

    public boolean checkPermission(int module, String permission) {
        if(provider == null){
            return false;
        }
        return provider.checkPermission(module, permission);
    }

    public void setExtras(Map<String, Object> extras){
        this.extras = extras;
    }

    public void setUser(String uid, String token){
        this.userId = uid;
        this.token = token;
    }
}
