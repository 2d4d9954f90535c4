/*
 * Supplies the environment name and base URL that EnvConfig reads.
 */
package com.zallara.ff.base.dms.env;

public interface EnvSource {

  String getEnvName();
  String getBaseUrl();

}
