/*
 * Registers a back-key listener on a web activity so the page can take over the back key. On a
 * back press with interception enabled, the stored callback gets success, a "clickback" event goes
 * to the page and the press is consumed.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.SwitchConfig;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 拦截返回键
 */
public class BackPressAction extends BaseWebHandler<SwitchConfig> {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final SwitchConfig data) {
        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).setOnBackPressedListener(new BaseWebViewActivity.OnBackPressedListener() {
                @Override
                public boolean interceptBack() {
                    // The config is captured once at registration; a null config or enable false
                    // lets the press fall through to the activity.
                    if (data != null && data.enable) {
                        returnSuccess(callback);
                        triggerJsEvent("clickback");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        // The reply stays pending here; the success answer comes only from the listener.
        return returnPending(callback);
    }
}
