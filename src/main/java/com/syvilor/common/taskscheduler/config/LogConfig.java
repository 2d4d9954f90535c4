/*
 * Exposes one static switch that turns the shared TaskLogger's output on or off.
 */
package com.syvilor.common.taskscheduler.config;

import com.syvilor.common.taskscheduler.TaskLogger;

/**
 * 日志配置类
 */
public class LogConfig {

    /**
     * 设置控制台日志输出开关。
     *
     * @param enabled 是否开启
     */
    public static void setLoggingEnabled(boolean enabled) {
        TaskLogger.getInstance().setEnabled(enabled);
    }
}
