/*
 * Mutable, chainable settings for a printer: optional extra key-value pairs, the output sink, an
 * enabled flag, a log level, and a method count and offset. Each setter returns the same instance
 * so calls can be chained.
 */
package com.renvonia.common.logger;

import androidx.collection.ArrayMap;

public final class LogSettings {

    private ArrayMap<String, String> extras;
    private LogOutput output;
    /**
     * False by default, and nothing here sets it true; only disable and reset write it.
     */
    private boolean enabled;
    private LogLevel logLevel = LogLevel.FULL;
    /**
     * Starts at 0 here, but reset sets it to 2, so a fresh instance and a reset one differ.
     */
    private int methodCount = 0;
    private int methodOffset = 0;

    public LogSettings() {

    }

    public LogSettings addExtra(String extraKey, String extraValue) {
        if (extras == null) {
            extras = new ArrayMap<>();
        }

        extras.put(extraKey, extraValue);
        return this;
    }

    public LogOutput getOutput() {
        // Lazily falls back to a LogcatOutput, so getOutput never returns null, even after
        // setOutput(null).
        if (output == null) {
            output = new LogcatOutput();
        }
        return output;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    public LogSettings disable() {
        enabled = false;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LogSettings setOutput(LogOutput output) {
        this.output = output;
        return this;
    }

    public LogSettings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogSettings setMethodCount(int methodCount) {
        if (methodCount < 0) {
            methodCount = 0;
        }

        this.methodCount = methodCount;
        return this;
    }

    public LogSettings setMethodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    public void reset() {
        methodCount = 2;
        methodOffset = 0;
        enabled = false;
        extras = null;
        logLevel = LogLevel.FULL;
    }
}
