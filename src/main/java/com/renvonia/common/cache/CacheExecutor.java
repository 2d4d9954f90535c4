/*
 * Holds a static thread pool for cache work and a main-thread Handler for delivering results.
 * initThreadPool must run before execute or postToMainThread is called.
 */
package com.renvonia.common.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheExecutor {

  private static ExecutorService executor;
  private static Handler mainHandler;

  public static void execute(Runnable action) {
    getExecutor().execute(action);
  }

  private static ExecutorService getExecutor() {
    // Throws a NullPointerException with this message when no pool has been initialised.
    return Objects.requireNonNull(executor, "please call Cache.init() first.");
  }

  public static void initThreadPool(int threadNum) {
    // 线程池可控地执行异步任务。
    executor = Executors.newFixedThreadPool(threadNum);

    // 主线程handler，用于回调给主线程。
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public static void postToMainThread(Runnable action) {
    mainHandler.post(action);
  }

}
