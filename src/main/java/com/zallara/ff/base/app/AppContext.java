/*
 * Keeps the process's Application and a debug flag in static fields, so code without a Context can
 * reach resources. BaseApplication.onCreate sets the application, and Services.setDebug sets the
 * flag.
 */
package com.zallara.ff.base.app;

import android.app.Application;
import android.content.Context;

/**
 * Static holder; getAppContext and getString throw until setApplication has been called.
 */
public class AppContext {

  private static Application application;
  /**
   * Starts false. Only setDebug changes it; UrlBuilder and CacheManager read it.
   */
  private static boolean debug;

  public static Application getApplication() {
    return application;
  }

  public static Context getAppContext() {
    return application.getApplicationContext();
  }

  public static String getString(int resId) {
    return getAppContext().getString(resId);
  }

  public static boolean isDebug() {
    return debug;
  }

  public static void setApplication(Application app) {
    application = app;
  }

  public static void setDebug(boolean debugFlag) {
    debug = debugFlag;
  }

}
