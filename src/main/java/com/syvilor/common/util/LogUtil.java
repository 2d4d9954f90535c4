/*
 * Static front for Logger gated by a flag: init sets both the flag and Logger's level, and until
 * init runs the flag is false, so every call does nothing.
 */
package com.syvilor.common.util;

import com.renvonia.common.logger.LogLevel;
import com.renvonia.common.logger.Logger;

/**
 * 日志工具类，基于 {@link Logger}；init 传入 debug=false 时不输出任何日志
 */
public final class LogUtil {

    /**
     * Static, so one switch covers the whole process.
     */
    private static boolean debug;

    private LogUtil() {
    }

    /**
     * @param isDebug 是否输出日志
     * @param tag     全局日志标签
     */
    public static void init(boolean isDebug, String tag) {
        debug = isDebug;
        Logger.initWithTag(tag).setLogLevel(isDebug ? LogLevel.FULL : LogLevel.NONE);
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Behaves the same as debug.
     */
    public static void log(String message, Object... args) {
        if (debug) {
            Logger.debug(message, args);
        }
    }

    public static void debug(String message, Object... args) {
        if (debug) {
            Logger.debug(message, args);
        }
    }

    public static void warn(String message, Object... args) {
        if (debug) {
            Logger.w(message, args);
        }
    }

    /**
     * 最后一个参数为 Throwable 时连同其堆栈一起输出
     */
    public static void error(String message, Object... args) {
        if (debug) {
            // A trailing Throwable is passed as the cause but also stays in the args handed to
            // Logger.
            Throwable cause = args.length > 0 && args[args.length - 1] instanceof Throwable
                    ? (Throwable) args[args.length - 1] : null;
            Logger.logThrowable(cause, message, args);
        }
    }

    public static void error(Throwable throwable) {
        // String.valueOf gives the throwable's toString as the message, or the text null for a
        // null argument.
        errorWithCause(String.valueOf(throwable), throwable);
    }

    public static void errorWithCause(String message, Throwable cause) {
        if (debug) {
            Logger.logThrowable(cause, message);
        }
    }

    /**
     * 格式化输出 Json 字符串
     */
    public static void json(String json) {
        if (debug) {
            Logger.json(json);
        }
    }
}
