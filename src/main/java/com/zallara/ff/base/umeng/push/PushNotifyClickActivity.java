package com.zallara.ff.base.umeng.push;

import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.syvilor.common.util.LogUtil;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

public class PushNotifyClickActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is dropped before super.onCreate, so this pass-through screen
        // draws nothing while it relays the click.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMessage(UMessage uMessage) {
        super.onMessage(uMessage);
        String message = uMessage.getRaw().toString();
        LogUtil.debug("UPush Offline" + message);

        PushHostManager.getInstance().handlePushClick(this, message);

        // Closes right after handing the raw offline message to the host. The activity exists only
        // to relay the click.
        finish();
    }
}
