/*
 * Reads the EnvSource registered in ServiceLocator once, when the singleton is first created.
 * While no source is set, it answers with empty strings.
 */
package com.zallara.ff.base.dms.env;

import com.zallara.ff.base.config.ServiceLocator;

public class EnvConfig {

  private static volatile EnvConfig instance;
  private EnvSource source;

  public static EnvConfig getInstance() {
    if (instance == null) {
      synchronized (EnvConfig.class) {
        if (instance == null) {
          EnvConfig created = new EnvConfig();
          // The source is captured before instance is published, so an EnvSource set after this
          // first call is never seen here.
          created.loadSource();
          instance = created;
        }
      }
    }
    return instance;
  }

  private void loadSource() {
    this.source = ServiceLocator.getInstance().getEnvSource();
  }

  public String getBaseUrl() {
    if (source == null) {
      return "";
    }
    return source.getBaseUrl();
  }


  public String getEnvName() {
    if (source == null) {
      return "";
    }
    return source.getEnvName();
  }
}
