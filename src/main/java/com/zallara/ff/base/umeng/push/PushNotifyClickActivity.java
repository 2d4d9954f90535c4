/*
 * Opened when an offline push notification is tapped. The Umeng base class hands the intent to
 * onMessage, which reads the message body, forwards it to PushHostManager and then closes this
 * activity.
 */
package com.zallara.ff.base.umeng.push;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.syvilor.common.util.LogUtil;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

import org.android.agoo.common.AgooConstants;

public class PushNotifyClickActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is dropped before super.onCreate because this activity only
        // forwards the message and finishes.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String message = intent.getStringExtra(AgooConstants.MESSAGE_BODY);
        LogUtil.debug("UPush Offline" + message);

        PushHostManager.getInstance().handlePushClick(this, message);

        // Finishes even when no host is registered and the click was ignored.
        finish();
    }
}
