/*
 * Answers a JS bridge call by vibrating the device for the requested time. It reports success when
 * the system vibrator service is available and failure when getSystemService returns null.
 */
package com.zallara.ff.base.f.a.system;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.DurationConfig;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

/**
 *   手机震动
 */
public class Vibrate extends BaseWebHandler<DurationConfig> {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, DurationConfig args) {

        Vibrator vibrator = (Vibrator) host.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null){
            // args.time goes to Vibrator.vibrate(long), which takes the duration in milliseconds.
            vibrator.vibrate(args.time);
            return returnSuccess(callback);
        }else{
            return returnFailure(callback);
        }

    }
}
