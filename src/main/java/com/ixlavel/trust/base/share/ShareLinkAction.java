/*
 * Passes a web page's link-share request on to ShareHelper. The link fields are packed into a
 * ShareRequest, the channel name is resolved to ShareParams, and the share outcome is posted back
 * to the page through the JS callback. It follows the image action, except that no shareType is
 * set.
 */
package com.ixlavel.trust.base.share;

import androidx.annotation.NonNull;

import com.ixlavel.trust.base.share.data.ShareLinkData;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.umeng.share.ShareHelper;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.ShareRequest;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class ShareLinkAction extends BaseWebHandler<ShareLinkData> {

    @NonNull
    @Override
    protected JsCallback createResult(TitleBarHost host, JsCallback callback, ShareLinkData data) {
        //没有参数或者网页没有填写分享方式，直接返回
        if (data == null || StringUtils.isEmpty(data.channel)) {
            return returnInvalidParams(callback);
        }

        //处理生成分享内容
        ShareRequest request = ShareRequest.newBuilder().title(data.title).content(data.desc)
                .link(data.link).summary(data.image).build();

        ShareHelper.share(host.getActivity(),
                ShareParams.getShare(data.channel),
                request, new ShareCallback() {
                    @Override
                    public void onFailure(String channel) {
                        // Status codes match the image action: 1 for failure, 99 for cancel and 0
                        // for a result, each with the channel name.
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
        // Returned at once; the share outcome arrives later.
        return callback;
    }
}
