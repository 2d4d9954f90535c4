/*
 * Fixed build constants for the mine module's release build, with debugging disabled.
 */
package com.ixlavel.trust.mine;

public final class MineBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixlavel.trust.mine";
  public static final String BUILD_TYPE = "release";
}
