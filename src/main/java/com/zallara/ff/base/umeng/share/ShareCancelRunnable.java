/*
 * ShareListener posts this through ThreadUtil when the SDK reports a cancel off the main thread.
 * It calls onCancel with the platform id.
 */
package com.zallara.ff.base.umeng.share;

class ShareCancelRunnable implements Runnable {
  final ShareListener listener;

  ShareCancelRunnable(ShareListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // callback is non-null here, because ShareListener posts only when it has one.
    listener.callback.onCancel(listener.params.platform);
  }
}
