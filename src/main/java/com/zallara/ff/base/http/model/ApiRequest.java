/*
 * Request body assembled through Builder and serialized by fastjson under the keys auth, d, data
 * and payload. The constructor puts the user id, token and api number into the auth map under u, t
 * and api, and makes sure data and payload are never null maps.
 */
package com.zallara.ff.base.http.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容载体
 */
public class ApiRequest {

    /**
     * 用户认证信息
     */
    @JSONField(name = "auth")
    public Map<String, Object> authParams = new HashMap<>();

    @JSONField(name = "d")
    public String source  = "APP";

    /**
     * 请求参数
     */
    @JSONField(name = "data")
    public Map<String, Object> data;

    @JSONField(name = "payload")
    public Map<String, Object> payload;

    /**
     * A null user id or token becomes an empty string, so the auth map always carries u and t; api
     * is a primitive int and stays 0 unless setApi was called.
     */
    private ApiRequest(Builder builder) {
        if (builder.userId == null) {
            builder.userId = "";
        }
        if (builder.token == null) {
            builder.token = "";
        }
        this.authParams.put("u", builder.userId);
        this.authParams.put("t", builder.token);
        this.authParams.put("api", builder.api);

        if (builder.data == null) {
            builder.data = new HashMap<>();
        }
        // The builder's map itself is stored, not copied, so later addData or addPayload calls on
        // the same builder also change this request.
        this.data = builder.data;

        if (builder.payload == null) {
            builder.payload = new HashMap<>();
        }
        this.payload = builder.payload;
    }

    public static class Builder {

        private String userId;
        private String token;
        private int    api;

        private Map<String, Object> data;

        private Map<String, Object> payload;

        /**
         * Creates the map on first use; setData swaps in a whole map, so calls that mix the two
         * keep only what came after the last setData.
         */
        public Builder addData(String key, Object value) {
            if (data == null) {
                data = new HashMap<>(1);
            }
            data.put(key, value);
            return this;
        }

        public Builder addPayload(String key, Object value) {
            if (payload == null) {
                payload = new HashMap<>(1);
            }
            payload.put(key, value);
            return this;
        }

        public Builder setApi(int api) {
            this.api = api;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }

        public Builder setData(Map data) {
            this.data = data;
            return this;
        }

        public Builder setPayload(Map payload) {
            this.payload = payload;
            return this;
        }

        public Builder setToken(String mToken) {
            this.token = mToken;
            return this;
        }

        public Builder setUserId(String mUserId) {
            this.userId = mUserId;
            return this;
        }

        @SuppressWarnings("all")
        @Override
        public String toString() {
            return "Builder{" + "mUserId='" + userId + '\'' + ", mToken='" + token + '\'' + ", mApi='"
                    + api + '\'' + ", mData=" + data + ", mPayload=" + payload + '}';
        }

    }

}
