/*
 * Application entry point. It installs multidex and a crash listener as soon as a base context is
 * attached. Then onCreate publishes itself through AppContext before it runs the startup tasks.
 */
package com.zallara.ff.base.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.eastwood.common.autoinject.AutoTarget;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.crash.CrashHandlerManager;
import com.syvilor.common.util.crash.UncaughtExceptionListener;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.initial.InitialTask;

public class BaseApplication extends Application {
  @Override
  protected void attachBaseContext(final Context base) {
    super.attachBaseContext(base);
    MultiDex.install(base);
    // On a crash the listener logs the throwable and clears the generic, update and WebView
    // caches. Passing false keeps the account store. It then ends the process with status 0.
    // CacheManager's static caches are null until CacheManager.init has run.
    CrashHandlerManager.getInstance().addListener(new UncaughtExceptionListener() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        LogUtil.error("uncaught exception", e);
        CacheManager.clearOnCrash(base, false);
        LogUtil.warn("应用崩溃，清理缓存信息");
        System.exit(0);
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // This must come before runInitialTasks, because startup tasks that call
    // AppContext.getAppContext need the application already set.
    AppContext.setApplication(this);
    runInitialTasks();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Replaces the VM policy with an empty one
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      builder.detectFileUriExposure();
    }
  }

  @AutoTarget(name = "onApplicationCreate")
  void runInitialTasks() {
    new InitialTask().shoot();
  }
}
