/*
 * Turns a transport-level HttpResponse into business outcomes. onResponse logs the exchange in
 * debug builds and sends transport failures and empty bodies to onFailure. It then lets
 * GlobalConfig intercept permission errors, and otherwise splits on ApiResponse.isSuccess into
 * onBizSuccess or onBizError. Subclasses supply those two hooks, and onSuccess and onProgress are
 * left empty here.
 */
package com.zallara.ff.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.callback.ResponseCallback;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.net.config.GlobalConfig;

/**
 * 接口回调基类
 */
public abstract class BaseApiCallback<T extends ApiResponse> extends ResponseCallback<T> {

    /**
     * This code is passed to onBizError for every reply whose isSuccess is false; the server's own
     * code stays readable through getCode on the response.
     */
    public static final int CUSTOM_ERROR_CODE = 4098;

    /**
     * 拦截异常api响应
     */
    @Override
    public boolean filter(T response) {
        // A null response never passes, so the filter accepts only decoded replies that report
        // success.
        return response != null && response.isSuccess();
    }

    @Override
    public void onProgress(long totalLength, long currentLength) {
    }

    @Override
    public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<T> response) {

    }

    /**
     * 处理api成功回调
     */
    protected abstract void onBizSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<T> response);

    /**
     * 处理api失败回调
     */
    protected abstract void onBizError(int code, @NonNull BaseRequest request, @Nullable T response);

    /**
     * 处理请求响应
     */
    @Override
    public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<T> response) {
        //打印日志
        logRequestResponse(request, response);

        if (response.isSuccessful()) {
            T apiResponse = response.data;

            //data为null，当做请求失败处理
            if (apiResponse == null) {
                // A successful HTTP exchange with no decoded body is reported as a failure rather
                // than a business error, using the exception carried on the response.
                onFailure(request, response.exception);
                return;
            }
            //检测api请求是否有权限错误
            if (GlobalConfig.getInstance().checkPermission(apiResponse.getCode(), apiResponse.getErrorMsg())) {
                // When GlobalConfig reports the code and message as a permission problem it has
                // handled, neither business hook runs.
                return;
            }
            //api调用成功
            if (apiResponse.isSuccess()) {
                onBizSuccess(request, response);
            } else {
                //api返回错误码
                onBizError(CUSTOM_ERROR_CODE, request, apiResponse);
            }
        } else {
            HttpException exception = response.exception;
            if (exception == null) {
                // A failed response that carries no exception still reaches onFailure, with a
                // fallback HttpException of code -32.
                exception = new HttpException(-32, "服务器数据返回异常", new Exception());
            }
            onFailure(request, exception);
        }
    }

    private void logRequestResponse(@NonNull BaseRequest request, @NonNull HttpResponse<T> response) {
        //打印日志
        if (LogUtil.isDebug()) {
            String url = request.getUrl();
            String logMsg = "request: " + url + "\n";
            LogUtil.debug(logMsg + "params: " + "\n");
            if (request instanceof PostRequest) {
                PostRequest post = (PostRequest) request;
                if (post.getParams() != null) {
                    String params = JsonUtil.toJsonStringOrNull(((PostRequest) request).getParams());
                    LogUtil.json(params);
                }
            }
            LogUtil.debug("response: " + "\n");
            if (JsonUtil.isJson(response.body)) {
                LogUtil.json(response.body);
            } else {
                LogUtil.debug(response.body);
            }
        }
    }
}
