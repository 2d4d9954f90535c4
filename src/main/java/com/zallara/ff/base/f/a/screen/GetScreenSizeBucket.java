/*
 * Answers a JS bridge call with one of two fixed size labels, chosen from the screen dimensions
 * and returned under the key size with code 0.
 */
package com.zallara.ff.base.f.a.screen;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 *   根据屏幕宽度和高度的比例计算出一个规整的比例
 */
public class GetScreenSizeBucket extends BaseWebHandler {

    public final String sizeLarge = "1080_1920";
    public final String sizeSmall = "640_960";


    /**
     * Screens 720 pixels wide or narrower always get the small label. Wider screens divide width
     * by full screen height, compare the result with 9:16 and 2:3, and take the nearer. For
     * example, 1080 by 1920 gives 0.5625, exactly 9:16, so large. 1536 by 2048 gives 0.75, which
     * is 0.083 from 2:3 and 0.1875 from 9:16, so small.
     */
    private String pickSize(Context context){
        if(ScreenUtils.getScreenWidth(context)<=720){
            return sizeSmall;
        }

        float screenRactio = ScreenUtils.getScreenWidth(context)*1.0f/ScreenUtils.getFullScreenHeight(context);
        // The comparison is strict, so a ratio equally distant from both goes to the small label.
        if( Math.abs( screenRactio-9/16f) <Math.abs( screenRactio-2/3f) ){
            return sizeLarge;
        }
        return sizeSmall;

    }

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object arg) {
        Map<String, Object> param = new HashMap<>();
        param.put("size", pickSize( host.getContext()));
        return returnWithData(callback, 0, param);
    }
}
