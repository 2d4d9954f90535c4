/*
 * Contract for a log sink that receives a tag, a format pattern and the pattern's arguments.
 */
package com.syvilor.common.http.log;

public interface Logger {

    void debug(String tag, String pattern, Object... args);

    void error(String tag, String pattern, Object... args);

}
