/*
 * Writes Android log lines under the tag "Task" at verbose, debug, warn and error levels, each
 * only while enabled is true, and enabled starts false. Every public log method passes its pattern
 * and arguments through formatMessage. formatMessage prefixes the caller's method, file and line
 * taken from the current stack, and pretty-prints text that parses as JSON. One shared instance
 * comes from getInstance, and LogConfig switches it on or off.
 */
package com.syvilor.common.taskscheduler;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务日志
 */
public class TaskLogger {

    /**
     * Created lazily by getInstance on first use and shared by every caller afterwards.
     */
    private static TaskLogger instance;
    private final String tag;
    /**
     * 日志开关
     */
    public boolean enabled;

    public TaskLogger() {
        // 日志标记
        this.tag = "Task";
        this.enabled = false;
    }

    /**
     * Formats with String.format, then branches on the first character of the result. Any
     * throwable outside the JSON parse, such as a pattern that does not fit its arguments or a
     * null pattern, returns the message as it stood when the failure happened.
     */
    private String formatMessage(String msg, Object... args) {
        try {
            String str = getCallerInfo(Thread.currentThread().getStackTrace());
            msg = String.format(msg, args);
            try {
                // Text starting with "{" or "[" is parsed as a JSON object or array and returned
                // as caller info, a newline, and the JSON indented by 3 spaces per level.
                if (msg.startsWith("{")) {
                    JSONObject jsonObj = new JSONObject(msg);
                    return str + "\n" + jsonObj.toString(3);
                }
                if (msg.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(msg);
                    return str + "\n" + jsonArray.toString(3);
                }
            } catch (JSONException e) {
                // A parse failure prints its stack trace and falls through to the plain form
                // below.
                e.printStackTrace();
            }
            // The plain form joins caller info and message with no separator, giving
            // method(file:line) immediately followed by the text.
            msg = str + msg;
        } catch (Throwable th) {
            return msg;
        }
        return msg;
    }

    /**
     * 获取实例
     *
     * @return {@code TaskLogger}
     */
    public static TaskLogger getInstance() {
        if (instance == null) {
            instance = new TaskLogger();
        }
        return instance;
    }

    /**
     * 取调用方的方法名与源码位置
     */
    private String getCallerInfo(StackTraceElement[] stackTraceElement) {
        StringBuffer stringBuffer = new StringBuffer();
        // Frame index 4 is taken as the caller's frame; with fewer than five frames the prefix is
        // an empty string.
        if (stackTraceElement != null && stackTraceElement.length > 4) {
            StackTraceElement stack = stackTraceElement[4];
            stringBuffer.append(stack.getMethodName());
            stringBuffer.append("(");
            stringBuffer.append(stack.getFileName());
            stringBuffer.append(":");
            stringBuffer.append(stack.getLineNumber());
            stringBuffer.append(")");
        }
        return stringBuffer.toString();
    }

    /**
     * 记录调试日志
     *
     * @param msg
     * @param args
     */
    public void debug(String msg, Object... args) {
        if (this.enabled) {
            Log.d(this.tag, formatMessage(msg, args));
        }
    }

    /**
     * 记录错误日志
     *
     * @param msg
     * @param args
     */
    public void error(String msg, Object... args) {
        if (this.enabled) {
            Log.e(this.tag, formatMessage(msg, args));
        }
    }

    /**
     * 捕获错误日志
     *
     * @param e
     */
    public void exception(Throwable e) {
        if (this.enabled) {
            // The exception's message becomes the pattern with no arguments, and the throwable
            // itself goes to Log.e so its stack trace is printed.
            Log.e(this.tag, formatMessage(e.getMessage(), new Object[0]), e);
        }
    }

    /**
     * 捕获错误日志
     *
     * @param cause
     * @param msg
     * @param args
     */
    public void errorWithCause(Throwable cause, String msg, Object... args) {
        if (this.enabled) {
            Log.e(this.tag, formatMessage(msg, args), cause);
        }
    }

    /**
     * 控制台日志输出开关
     *
     * @param isLog
     */
    public void setEnabled(boolean isLog) {
        this.enabled = isLog;
    }


    /**
     * 记录详细日志
     *
     * @param msg
     * @param args
     */
    public void verbose(String msg, Object... args) {
        if (this.enabled) {
            Log.v(this.tag, formatMessage(msg, args));
        }
    }

    /**
     * 记录警告日志
     *
     * @param msg
     * @param args
     */
    public void warn(String msg, Object... args) {
        if (this.enabled) {
            Log.w(this.tag, formatMessage(msg, args));
        }
    }
}
