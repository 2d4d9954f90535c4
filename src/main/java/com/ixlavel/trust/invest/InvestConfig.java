/*
 * Compile-time build constants: release build type, debugging off, and the application id.
 */
package com.ixlavel.trust.invest;

public final class InvestConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixlavel.trust.invest";
  public static final String BUILD_TYPE = "release";
}
