/*
 * Passes a web page's image-share request on to ShareHelper. The channel name selects the
 * ShareParams, and the image fields become a ShareRequest. Each share outcome is posted back to
 * the page through the JS callback, with a status code and the channel name. The callback is
 * returned before the share finishes.
 */
package com.ixlavel.trust.base.share;

import androidx.annotation.NonNull;

import com.ixlavel.trust.base.share.data.ShareImageData;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.umeng.share.ShareHelper;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.ShareRequest;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class ShareImageAction extends BaseWebHandler<ShareImageData> {

    @NonNull
    @Override
    protected JsCallback createResult(TitleBarHost host, JsCallback callback, ShareImageData data) {
        //没有参数或者网页没有填写分享方式，直接返回
        if (data == null || StringUtils.isEmpty(data.channel)) {
            return returnInvalidParams(callback);
        }

        //处理生成分享内容
        ShareRequest request = ShareRequest.newBuilder().summary(data.image).images(data.images).build();

        ShareParams params = ShareParams.getShare(data.channel);
        //未知的分享方式没有对应的参数
        if (params != null) {
            params.shareType = "image";
        }

        // params may be null here for an unknown channel; it is passed on unchanged.
        ShareHelper.share(host.getActivity(),
                params, request, new ShareCallback() {
                    @Override
                    public void onFailure(String channel) {
                        // Failures report code 1, cancels report code 99 and results report code
                        // 0, each with the channel name.
                        returnWithData(callback, 1, new RequestParams().put("channel", channel));
                    }

                    @Override
                    public void onCancel(String channel) {
                        returnWithData(callback, 99, new RequestParams().put("channel", channel));
                    }

                    @Override
                    public void onResult(boolean succeed, String channel) {
                        returnWithData(callback, 0, new RequestParams().put("channel", channel));
                    }
                });
        return callback;
    }
}
