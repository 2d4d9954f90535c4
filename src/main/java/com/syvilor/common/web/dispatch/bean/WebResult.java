/*
 * Uniform response envelope that is serialized to JSON with the keys code, message and response.
 * Code 0 means success, 1–3 flag argument, module and method errors, and 9999 covers everything
 * else. success leaves the message null. Each failure overload ends up in failure(int, String),
 * which supplies a default message when none is given and always leaves response null. @Keep stops
 * code shrinking from removing the class, which serialization needs.
 */
package com.syvilor.common.web.dispatch.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Web 返回统一消息格式
 */
@Keep
public class WebResult<T> {
    /**
     * 成功
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 参数异常
     */
    public static final int ERROR_CODE_ARG_EXCEPTION = 1;

    /**
     * 模块不存在
     */
    public static final int ERROR_CODE_MODULE_NOT_EXISTS = 2;

    /**
     * 方法不存在
     */
    public static final int ERROR_CODE_METHOD_NOT_EXISTS = 3;

    /**
     * 其他异常
     */
    public static final int ERROR_CODE_OTHER = 9999;

    /**
     * JSONField fixes the JSON key, so renaming the Java field does not change the wire format.
     */
    @JSONField(name = "code")
    public int code;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "response")
    public T response;

    public WebResult(int code, String message, T response) {
        this.code = code;
        this.message = message;
        this.response = response;
    }

    public static <T> WebResult<T> success(T response) {
        return new WebResult<>(SUCCESS_CODE, null, response);
    }

    /**
     * Passes a null message so that the default text for the code is looked up.
     */
    public static WebResult<?> failure(int errorCode) {
        return failure(errorCode, null);
    }

    /**
     * Always uses ERROR_CODE_OTHER; the caller only chooses the text.
     */
    public static WebResult<?> failure(String errorMsg) {
        return failure(ERROR_CODE_OTHER, errorMsg);
    }

    /**
     * A non-null msg is used as is for any code, including SUCCESS_CODE.
     */
    public static WebResult<?> failure(int code, String msg) {
        if (msg != null) {
            return new WebResult<>(code, msg, null);
        } else {
            // Default text is chosen by code: failure(2, null) gives "接口未知". Codes with no case,
            // such as 0 or 5, leave the message null.
            switch (code) {
                case ERROR_CODE_ARG_EXCEPTION:
                    msg = "参数无效";
                    break;
                case ERROR_CODE_MODULE_NOT_EXISTS:
                    msg = "接口未知";
                    break;
                case ERROR_CODE_METHOD_NOT_EXISTS:
                    msg = "接口方法未知";
                    break;
                case ERROR_CODE_OTHER:
                    msg = "其他异常";
                    break;
            }
            return new WebResult<>(code, msg, null);
        }
    }
}
