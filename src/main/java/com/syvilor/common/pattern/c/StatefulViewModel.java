package com.syvilor.common.pattern.c;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

/**
 * [ViewModel的依附类V组件]状态管理器
 * 职责：管理界面的生命周期状态
 */
public interface StatefulViewModel extends LifecycleObserver {

    /**
     * 设置参数
     */
    void setParams(@Nullable Bundle params);

    /**
     * 存储状态
     */
    void saveState(@Nullable Bundle bundle);

    /**
     * 恢复状态
     */
    void restoreState(@Nullable Bundle bundle);

    /**
     * 观察
     */
    void observe();

    /**
     * 参数与状态的注入目标
     */
    Object[] getInjectTargets();
}
