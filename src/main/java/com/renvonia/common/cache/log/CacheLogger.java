/*
 * Formatted debug and error logging contract the cache classes report through.
 */
package com.renvonia.common.cache.log;

public interface CacheLogger {

    public void debug(String format, Object... obj);

    public void error(String format, Object... obj);

}
