/*
 * Adapts UMShareListener to ShareCallback. Each SDK outcome is reported with the ShareParams
 * platform id: directly on the main thread, otherwise through a runnable that holds this listener
 * and is posted through ThreadUtil. A null callback makes every event a no-op, and onStart does
 * nothing.
 */
package com.zallara.ff.base.umeng.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;

final class ShareListener implements UMShareListener {
  /**
   * May be null; every event checks it before reporting or posting.
   */
  final ShareCallback callback;
  final ShareParams params;

  ShareListener(ShareCallback callback, ShareParams params) {
    this.callback = callback;
    this.params = params;
  }

  @Override
  public void onCancel(SHARE_MEDIA share_media) {
    if (callback != null) {
      if (ThreadUtil.isMainThread()) {
        callback.onCancel(params.platform);
      } else {
        ThreadUtil.post(new ShareCancelRunnable(this));
      }
    }
  }

  @Override
  public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    if (callback != null) {
      if (ThreadUtil.isMainThread()) {
        callback.onFailure(params.platform);
      } else {
        ThreadUtil.post(new ShareErrorRunnable(this));
      }
    }
  }

  @Override
  public void onResult(SHARE_MEDIA share_media) {
    if (callback != null) {
      if (ThreadUtil.isMainThread()) {
        // An SMS share reports success as false, for example media SMS gives onResult(false,
        // platform); every other media reports true. ShareSuccessRunnable repeats this rule.
        callback.onResult(!SHARE_MEDIA.SMS.equals(params.media), params.platform);
      } else {
        ThreadUtil.post(new ShareSuccessRunnable(this));
      }
    }
  }

  @Override
  public void onStart(SHARE_MEDIA share_media) {
  }
}
