/*
 * Context-dependent operations a page host offers to its helpers: a context, the owning activity,
 * and launching activities with or without a result request code.
 */
package com.syvilor.common.pattern.d;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * [页面容器组件]（必选）
 * 职责：依附类依赖上下文的方法
 */
public interface HostContext {

    @NonNull
    Context getContext();

    FragmentActivity getActivity();


    /**
     * 启动界面
     */
    void startActivity(Intent intent);

    /**
     * 启动界面
     */
    void startActivityForResult(Intent intent, int requestCode);
}
