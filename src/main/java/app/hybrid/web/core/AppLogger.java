package app.hybrid.web.core;

import android.util.Log;

/**
 * Log of the web container and the JS bridge, under the tag "WebBridge". Messages with arguments
 * are formatted with String.format.
 */
public final class AppLogger {
    private static final String TAG = "WebBridge";
    private static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public static AppLogger instance() {
        return INSTANCE;
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void error(Throwable throwable, String msg) {
        Log.e(TAG, msg, throwable);
    }

    public void logError(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public void exception(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
