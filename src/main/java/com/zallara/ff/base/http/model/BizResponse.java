/*
 * Generic business response behind ApiResponse: it holds a code, a success flag, a data payload
 * and an ErrorInfo, and reports error details only when success is false.
 */
package com.zallara.ff.base.http.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.ApiResponse;

@Keep
public class BizResponse<T> implements ApiResponse<T, ErrorInfo> {

    /**
     * 业务code
     */
    private int           code;
    /**
     * Defaults to false, so a response whose success was never set counts as a failure.
     */
    private boolean       success;
    private T             data;
    private ErrorInfo     error;

    @Override
    public int getCode() {
        return code;
    }

    @Nullable
    @Override
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String getErrorMsg() {
        if (isSuccess()) {
            return "";
        }
        // For a failed response getError never returns null, so its message can be read directly;
        // an empty message falls back to the default text.
        return StringUtils.isEmpty(getError().message) ? "服务异常，请稍后再试" : getError().message;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @NonNull
    @Override
    public ErrorInfo getError() {
        // A success gets a new empty ErrorInfo on each call, while a failure with no error stores
        // one carrying the default message.
        if (isSuccess()) {
            return new ErrorInfo();
        }
        if (error == null) {
            error = new ErrorInfo();
            error.message = "服务异常，请稍后再试";
        }
        return this.error;
    }
}
