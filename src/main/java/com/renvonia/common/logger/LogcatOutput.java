/*
 * Sends each LogOutput call to the logcat method of the same level, passing the tag and message
 * through unchanged.
 */
package com.renvonia.common.logger;

import android.util.Log;

/**
 * Writes each line to android.util.Log.
 */
public class LogcatOutput implements LogOutput {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void assertLog(String tag, String message) {
        // assertLog goes to Log.wtf, the platform's level for conditions that should never happen.
        Log.wtf(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }
}
