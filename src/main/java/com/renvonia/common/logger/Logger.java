/*
 * Static facade that forwards each logging call to one shared LogPrinter, a DefaultPrinter created
 * when the class loads. initWithTag and getSettings replace that printer with a fresh
 * DefaultPrinter and return the settings from its init, so settings made on an earlier printer are
 * dropped on each call. The level constants mirror android.util.Log's priorities for use with
 * println.
 */
package com.renvonia.common.logger;

import android.util.Log;

/**
 * Logger is a wrapper of Android {@link android.util.Log}
 */
@SuppressWarnings("unused")
public final class Logger {
    public static final int ASSERT = Log.ASSERT;
    public static final int DEBUG = Log.DEBUG;
    public static final int ERROR = Log.ERROR;
    public static final int INFO = Log.INFO;
    public static final int VERBOSE = Log.VERBOSE;
    public static final int WARN = Log.WARN;

    private static final String TAG = "Logger";

    private static LogPrinter printer = new DefaultPrinter();

    private Logger() {
    }

    /**
     * @see LogPrinter#logObject(Object)
     */
    public static void logObject(Object object) {
        printer.logObject(object);
    }

    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }

    /**
     * @see Logger#logThrowable(Throwable, String, Object...)
     */
    public static void log(String message, Object... args) {
        // Calls logThrowable with a null throwable, so plain messages share that method's
        // formatting path.
        printer.logThrowable(null, message, args);
    }

    /**
     * @param throwable to be logged
     * @see LogPrinter#logThrowable(Throwable, String, Object...)
     */
    public static void logThrowable(Throwable throwable, String message, Object... args) {
        printer.logThrowable(throwable, message, args);
    }

    /**
     * @see LogPrinter#wtf(String, Object...)
     */
    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    public static LogSettings getSettings() {
        // Not a plain getter: each call builds a new printer tagged "Logger" and returns that
        // printer's fresh settings.
        return initWithTag(TAG);
    }

    public static LogSettings initWithTag(String tag) {
        printer = new DefaultPrinter();
        return printer.init(tag);
    }

    /**
     * @see LogPrinter#json(String)
     */
    public static void json(String json) {
        printer.json(json);
    }

    /**
     * @see LogPrinter#println(int, String, String, Throwable)
     */
    public static void println(int priority, String tag, String msg, Throwable throwable) {
        printer.println(priority, tag, msg, throwable);
    }

    public static void reset() {
        // Resets only the current printer; it does not swap in a new one the way initWithTag does.
        printer.reset();
    }

    /**
     * @see LogPrinter#tag(String)
     */
    public static LogPrinter tag(String tag) {
        // Forwards to the shared printer; the LogPrinter contract says the tag holds for the next
        // log only.
        return printer.tag(tag);
    }

    public static void i(String message, Object... args) {
        printer.info(message, args);
    }

    public static void w(String message, Object... args) {
        printer.warn(message, args);
    }

    public static void v(String message, Object... args) {
        printer.verbose(message, args);
    }

    /**
     * @see LogPrinter#xml(String)
     */
    public static void xml(String xml) {
        printer.xml(xml);
    }
}
