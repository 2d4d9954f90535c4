/*
 * Sends two real-name HTTP requests, an ID card image upload and an invalid-info pop-up lookup.
 * Both go through inherited HttpRequestHelper calls, which deliver the parsed result to the given
 * BizResponseCallback.
 */
package com.ixlavel.trust.mine.realname.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.realname.model.IdCardUploadResult;
import com.ixlavel.trust.mine.realname.model.InvalidPopInfo;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * ID card upload and invalid-info pop-up requests; all paths are relative to AppConfig.BASE_URL.
 */
public class RealNameApi extends HttpRequestHelper {
  /**
   * 上传身份证信息
   */
  public void uploadIdCardImages(byte[] front, byte[] back, String type,
      BizResponseCallback<IdCardUploadResult> callback) {
    // Both images are required; if either is null the method returns without a request, and the
    // callback is never invoked.
    if (null == front || null == back) {
      return;
    }
    String url = AppConfig.BASE_URL + "user/real/idcard/upload";
    RequestParams params =
        new RequestParams()
            .put("front", front)
            .put("back", back)
            .put("type",type);

    // The upload uses postWithType with type 2, not the plain post used elsewhere.
    postWithType(url, params, callback, 2);
  }
  /**
   * 获取实名信息失效弹窗信息
   */
  public void getRealInfoInvalidPop(BizResponseCallback<InvalidPopInfo> callback) {
    // A parameterless GET; the body is parsed into InvalidPopInfo for the callback.
    String url = AppConfig.BASE_URL + "user/real/realInfoInvalidPop";
    get(url, callback);
  }
}
