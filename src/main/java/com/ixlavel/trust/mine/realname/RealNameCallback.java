/*
 * Single-method callback that receives a boolean success flag.
 */
package com.ixlavel.trust.mine.realname;

public interface RealNameCallback {
  void onResult(boolean success);
}
