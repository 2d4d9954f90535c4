package com.syvilor.common.util.crash;

/**
 * 未捕获异常监听器，替代{@link Thread.UncaughtExceptionHandler}
 */

public interface UncaughtExceptionListener extends Thread.UncaughtExceptionHandler {

}
