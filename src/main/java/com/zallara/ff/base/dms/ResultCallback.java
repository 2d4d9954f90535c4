/*
 * Receives the result DmsClient parsed, or null when there is none.
 */
package com.zallara.ff.base.dms;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
  void onResult(@Nullable T result);
}
