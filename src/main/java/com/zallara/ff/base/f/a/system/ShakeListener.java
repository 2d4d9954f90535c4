/*
 * Lets the page turn shake detection on and off and be told when the device is shaken. handle
 * stores the latest callback and creates a single ShakeDetector on its first call. Each shake
 * fires the ondeviceshake JS event and reports success on the stored callback. The enabled flag
 * outlives pause and resume: onPaused always stops detection, and onResumed restarts it only if
 * the page last enabled it.
 */
package com.zallara.ff.base.f.a.system;

import androidx.annotation.NonNull;

import com.syvilor.common.util.ShakeDetector;
import com.zallara.ff.base.bean.ToggleConfig;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

/**
 * 监听设备摇动事件
 */
public class ShakeListener extends BaseWebHandler<ToggleConfig> {

    private ShakeDetector shakeDetector;
    private boolean shakeEnabled;
    /**
     * Replaced on every call to handle, so a shake answers only the most recent request.
     */
    private JsCallback shakeCallback;

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, ToggleConfig args) {
        shakeCallback = callback;
        if (shakeDetector == null) {
            // The listener reads the shakeCallback field rather than the callback parameter, so it
            // stays current after later calls to handle.
            shakeDetector = new ShakeDetector(host.getActivity()).setListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    triggerJsEvent("ondeviceshake");
                    returnSuccess(shakeCallback);
                }
            });
        }
        shakeEnabled = args.enable;
        if(args.enable){
            shakeDetector.start();
        }else{
            shakeDetector.stop();
        }
        // 回调保持挂起，摇动时再回调
        return returnPending(callback);
    }

    @Override
    protected void onPaused() {
        super.onPaused();
        if(shakeDetector !=null){
            shakeDetector.stop();
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if(shakeDetector !=null && shakeEnabled){
            shakeDetector.start();
        }
    }
}
