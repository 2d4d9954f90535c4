/*
 * ShareListener posts this through ThreadUtil when the SDK reports success off the main thread. It
 * applies the same rule as onResult: SMS reports false, any other media true.
 */
package com.zallara.ff.base.umeng.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareSuccessRunnable implements Runnable {
  final ShareListener listener;

  ShareSuccessRunnable(ShareListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.callback.onResult(!SHARE_MEDIA.SMS.equals(listener.params.media), listener.params.platform);
  }
}
