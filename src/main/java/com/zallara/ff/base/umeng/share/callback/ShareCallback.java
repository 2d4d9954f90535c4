/*
 * Callback contract for a share's failure, its cancellation, or its final result.
 */
package com.zallara.ff.base.umeng.share.callback;

/**
 * 分享信息回调接口
 */
public interface ShareCallback {

    void onFailure(String msg);

    void onCancel(String msg);

    void onResult(boolean isShare, String msg);
}
