/*
 * Routes every public logging call through the private log and then println: log picks the tag and
 * runs String.format only when args are present, and println adds a throwable's stack trace,
 * substitutes a placeholder for empty text and picks the LogOutput method by priority.
 */
package com.renvonia.common.logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Formats each message with its args and writes it to the settings' output. Nothing is written
 * while the log level is NONE.
 */
final class DefaultPrinter implements LogPrinter {

    private static final int JSON_INDENT = 2;

    /**
     * Each thread keeps its own pending tag, so a tag set on one thread never labels another
     * thread's message.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private String tag = "Logger";
    private LogSettings settings = new LogSettings();

    @Override
    public void logObject(Object object) {
        String message;
        if (object == null) {
            message = "null";
        } else if (object.getClass().isArray()) {
            message = Arrays.deepToString(new Object[]{object});
            // The one-element Object[] lets deepToString expand primitive and nested arrays; its
            // outer brackets are then cut off, so int[]{1, 2} gives "[[1, 2]]", trimmed to "[1,
            // 2]".
            message = message.substring(1, message.length() - 1);
        } else {
            message = object.toString();
        }
        log(Logger.DEBUG, null, message);
    }

    @Override
    public void debug(String message, Object... args) {
        log(Logger.DEBUG, null, message, args);
    }

    @Override
    public void error(String message, Object... args) {
        log(Logger.ERROR, null, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        log(Logger.INFO, null, message, args);
    }

    @Override
    public void verbose(String message, Object... args) {
        log(Logger.VERBOSE, null, message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        log(Logger.WARN, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Logger.ASSERT, null, message, args);
    }

    @Override
    public void logThrowable(Throwable throwable, String message, Object... args) {
        log(Logger.ERROR, throwable, message, args);
    }

    @Override
    public void json(String json) {
        if (LogUtils.isEmpty(json)) {
            debug("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            // The first non-blank character picks the parser: '{' for an object, '[' for an array,
            // each reprinted with a two-space indent; anything else, or text that fails to parse,
            // logs "Invalid Json" at ERROR.
            if (trimmed.startsWith("{")) {
                debug(new JSONObject(trimmed).toString(JSON_INDENT));
                return;
            }
            if (trimmed.startsWith("[")) {
                debug(new JSONArray(trimmed).toString(JSON_INDENT));
                return;
            }
            error("Invalid Json");
        } catch (JSONException e) {
            error("Invalid Json");
        }
    }

    @Override
    public void xml(String xml) {
        if (LogUtils.isEmpty(xml)) {
            debug("Empty/Null xml content");
            return;
        }
        debug(xml);
    }

    @Override
    public void println(int priority, String tag, String message, Throwable throwable) {
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        if (throwable != null) {
            // A null message leaves only the stack trace; otherwise the trace follows on a new
            // line.
            message = (message == null ? "" : message + "\n") + LogUtils.getStackTraceString(throwable);
        }
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        LogOutput output = settings.getOutput();
        // DEBUG and any priority not listed go to d; the five others map to their own output
        // methods.
        switch (priority) {
            case Logger.ERROR:
                output.e(tag, message);
                break;
            case Logger.INFO:
                output.i(tag, message);
                break;
            case Logger.VERBOSE:
                output.v(tag, message);
                break;
            case Logger.WARN:
                output.w(tag, message);
                break;
            case Logger.ASSERT:
                output.assertLog(tag, message);
                break;
            default:
                output.d(tag, message);
                break;
        }
    }

    @Override
    public void reset() {
        settings.reset();
    }

    @Override
    public LogPrinter tag(String tag) {
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public LogSettings init(String tag) {
        this.tag = tag;
        // A fresh LogSettings replaces the old one, so changes made through an earlier
        // getSettings() result no longer reach println.
        settings = new LogSettings();
        return settings;
    }

    @Override
    public LogSettings getSettings() {
        return settings;
    }

    /**
     * The one-time tag set by tag(String) is used once and then cleared.
     */
    private void log(int priority, Throwable throwable, String message, Object... args) {
        String onceTag = localTag.get();
        if (onceTag != null) {
            // Removed before formatting, so the tag is spent even when String.format throws for
            // this message.
            localTag.remove();
        }
        String text = message;
        // Without args the text is printed literally, so "50%" stays as is; with args it must be a
        // valid format string.
        if (message != null && args != null && args.length > 0) {
            text = String.format(message, args);
        }
        println(priority, onceTag != null ? onceTag : tag, text, throwable);
    }
}
