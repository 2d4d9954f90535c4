/*
 * Receives whether a set or delete alias request succeeded; UPushManager also reports false when
 * push has not been initialised.
 */
package com.zallara.ff.base.umeng.push;

public interface AliasCallback {
  void onAliasResult(boolean success);
}
