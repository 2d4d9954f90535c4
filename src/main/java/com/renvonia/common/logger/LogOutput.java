/*
 * Output sink that takes a tag and a message for each Android log level.
 */
package com.renvonia.common.logger;

public interface LogOutput {
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void assertLog(String tag, String message);

    void w(String tag, String message);

    void v(String tag, String message);
}
