/*
 * ShareListener posts this through ThreadUtil when the SDK reports an error off the main thread.
 * It calls onFailure with the platform id.
 */
package com.zallara.ff.base.umeng.share;

class ShareErrorRunnable implements Runnable {
  final ShareListener listener;

  ShareErrorRunnable(ShareListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.callback.onFailure(listener.params.platform);
  }
}
