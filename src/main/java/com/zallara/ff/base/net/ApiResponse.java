/*
 * Contract for a decoded API reply: nullable business data, a non-null error object with a code
 * and message, and a success flag.
 */
package com.zallara.ff.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ApiResponse<D, E> {
    /**
     * 业务数据
     */
    @Nullable
    D getData();

    /**
     * 业务错误
     */
    @NonNull
    E getError();

    /**
     * 拿业务错误码
     */
    int getCode();

    /**
     * 拿业务错误异常信息
     */
    @NonNull
    String getErrorMsg();


    /**
     * 判断请求是否成功
     */
    boolean isSuccess();
}
