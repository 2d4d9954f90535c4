/*
 * Implements PageToast by routing every message to ToastUtils.showToastMessage. Resource ids are
 * resolved to strings with the application context first.
 */
package com.zallara.ff.base.page.state;

import android.content.Context;

import com.renvonia.common.base.page.PageToast;
import com.zallara.ff.base.app.AppContext;

public class ToastMessenger implements PageToast {

    /**
     * Taken from AppContext when the object is built, so AppContext must be set up before any
     * ToastMessenger is created.
     */
    private Context context = AppContext.getAppContext();

    @Override
    public void showText(String text) {
        showWithIcon(-1, text);
    }

    @Override
    public void showResText(int resId) {
        showText(context.getResources().getString(resId));
    }

    @Override
    public void showWithIcon(int icon, String text) {
        ToastUtils.showToastMessage(text);

    }

    @Override
    public void showWithDuration(int duration, int resId) {
        showWithIcon(duration, context.getResources().getString(resId));
    }
}
