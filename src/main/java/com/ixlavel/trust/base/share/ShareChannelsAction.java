/*
 * Handles a web page's request to pick a share channel: the parsed ShareChannelsData is shown in a
 * ChannelPickerDialog, and the user's choice is sent back through the JS callback. The callback is
 * returned at once, and the answer arrives later from the dialog listener.
 */
package com.ixlavel.trust.base.share;

import androidx.annotation.NonNull;

import com.ixlavel.trust.base.share.data.ShareChannelsData;
import com.ixlavel.trust.base.sharedialog.ChannelPickerDialog;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class ShareChannelsAction extends BaseWebHandler<ShareChannelsData> {

    @NonNull
    @Override
    protected JsCallback createResult(TitleBarHost host, JsCallback callback, ShareChannelsData data) {
        //没有参数，直接返回
        if (data == null) {
            return returnInvalidParams(callback);
        }

        //弹出频道选择框
        ChannelPickerDialog.createBuilder(host.getActivity())
                .setChannels(data.channels)
                .setListener(new ChannelPickerDialog.ChannelPickerListener() {
                    @Override
                    public void onResult(boolean isCancel, String channel) {
                        if (isCancel) {
                            returnCanceled(callback);
                        } else {
                            // A pick reports code 0, with the chosen name under the "channel" key.
                            returnWithData(callback, 0, new RequestParams().put("channel", channel));
                        }
                    }
                })
                .build();

        // Returned before the user has chosen anything.
        return callback;
    }
}
