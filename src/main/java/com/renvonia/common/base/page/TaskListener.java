/*
 * Callbacks for a task's start, cancellation and integer progress updates.
 */
package com.renvonia.common.base.page;

public interface TaskListener {
    /**
     * 开始任务
     */
    void onStart();

    /**
     * 取消任务
     */
    void onCancel();

    void onProgress(int current);
}
