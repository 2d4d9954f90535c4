/*
 * Receives a computed cache size, or 0 after an async clear.
 */
package com.zallara.ff.base.cache;

public interface SizeCallback {
  void onSizeCalculated(double size);
}
