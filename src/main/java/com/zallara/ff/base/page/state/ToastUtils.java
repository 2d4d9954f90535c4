/*
 * Static toast helpers. showToastMessage shows a long system Toast on the application context.
 * getToastHelper builds a CustomToast tied to the project's toast layout ids. It caches that
 * helper while notifications are enabled and otherwise rebuilds it against the top activity on
 * each call.
 */
package com.zallara.ff.base.page.state;

import android.content.Context;
import android.widget.Toast;

import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.syvilor.common.ui.toast.CustomToast;
import com.syvilor.common.ui.toast.Toaster;
import com.zallara.ff.base.R;
import com.zallara.ff.base.app.AppContext;

public class ToastUtils {
    @Deprecated
    public final static int TYPE_DEFAULT = 0;
    @Deprecated
    public final static int TYPE_SUCCESS = 1;
    @Deprecated
    public final static int TYPE_WARNING = 2;
    @Deprecated
    public final static int TYPE_ERROR = 3;

    /**
     * Shared across calls; holds whichever helper getToastHelper built last.
     */
    private static CustomToast toastHelper;

    private static CustomToast getToastHelper() {
        Context context = AppContext.getAppContext();
        boolean enabled = Toaster.areNotificationsEnabled(context);
        // Without notification permission the toast is bound to the top activity and rebuilt each time
        if (!enabled) {
            context = ActivityStackManager.getInstance().getTopActivity();
        }
        if (enabled) {
            // Double-checked: the lock is taken only while the cached helper is still null, so it
            // is built once.
            if (toastHelper == null) {
                synchronized (ToastUtils.class) {
                    if (toastHelper == null) {
                        toastHelper = createToastHelper(context);
                    }
                }
            }
        } else {
            // Rebuilt on every call so the helper follows the activity that is currently on top.
            synchronized (ToastUtils.class) {
                toastHelper = createToastHelper(context);
            }
        }
        return toastHelper;
    }

    private static CustomToast createToastHelper(Context context) {
        // Anonymous subclass that supplies the layout and the icon and text view ids the toast
        // inflates.
        return new CustomToast(context) {

            @Override
            public int getIconId() {
                return R.id.toast_icon;
            }

            @Override
            public int getMessageId() {
                return R.id.toast_text;
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_toast_layout;
            }
        };
    }

    public static void showToastResource( int text) {
        // Resolves the string through AppContext, then shows it like any other message.
        showToastMessage(AppContext.getString(text));
    }

    public static void showToastMessage(String text) {
        Toast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

}
