package com.renvonia.common.logger;

/**
 * LogPrinter to Output logs
 */
public interface LogPrinter {


    /**
     * Object.toString which will be used to log output
     *
     * @param object Object to be printed out
     */
    void logObject(Object object);

    /**
     * This method stands for calling Log.d debug type
     *
     * @param message for printing data with placeholders
     * @param args    to be used for formatting data
     */
    void debug(String message, Object... args);

    /**
     * This method stands for calling Log.e error type
     *
     * @param message for printing data with placeholders
     * @param args    to be used for formatting data
     */
    void error(String message, Object... args);

    /**
     * This method stands for calling Log.i info type
     *
     * @param message for printing data with placeholders
     * @param args    to be used for formatting data
     */
    void info(String message, Object... args);

    /**
     * This method stands for calling Log.v verbose info type
     *
     * @param message for printing data with placeholders
     * @param args    to be used for formatting data
     */
    void verbose(String message, Object... args);

    /**
     * This method stands for calling Log.w warn info type
     *
     * @param message for printing data with placeholders
     * @param args    to be used for formatting data
     */
    void warn(String message, Object... args);

    /**
     * This method stands for calling Log.wtf what a terrible failure info type
     *
     * @param message for printing data with placeholders
     * @param args    to be used for formatting data
     */
    void wtf(String message, Object... args);

    /**
     * Logs a message together with a throwable
     *
     * @param throwable for exception to be printed
     * @param message   for printing data with placeholders
     * @param args      to be used for formatting data
     */
    void logThrowable(Throwable throwable, String message, Object... args);

    /**
     * Logger holds one implementation of this interface and forwards each of its static calls
     * here. Logger.json passes its argument through unchanged.
     */
    void json(String json);

    /**
     * Logger.xml passes its argument through unchanged.
     */
    void xml(String xml);

    /**
     * This method stands to replace Log.println(...)(log for i.e Log.d,Log.e..)
     *
     * @param priority  log priority
     * @param tag       tag of the log
     * @param message   message to be printed
     * @param throwable throwable to be printed
     */
    void println(int priority, String tag, String message, Throwable throwable);

    /**
     * This method stands for reset global settings
     */
    void reset();

    /**
     * This method stands for setting tag only one time for next log
     *
     * @param tag The custom tag for log
     * @return LogPrinter
     */
    LogPrinter tag(String tag);

    /**
     * init log settings
     *
     * @param tag The custom global tag for log
     * @return LogSettings
     */
    LogSettings init(String tag);

    /**
     * @return the current log settings
     */
    LogSettings getSettings();



}
