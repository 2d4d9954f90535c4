/*
 * Implements StatusBar on top of SystemBar. Each setter forwards to SystemBar when it exists and
 * returns this for chaining, and build() applies the collected settings. Both constructors start
 * with the font mode from PageStyle and full-screen top padding. Below API 23 the SystemBar is
 * never created, so the setters change nothing. The height getters and setViewColor still work
 * there because they don't use it.
 */
package com.zallara.ff.base.page.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renvonia.common.base.page.StatusBar;
import com.syvilor.common.toolbar.bar.BarOptions;
import com.syvilor.common.toolbar.bar.SystemBar;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.page.theme.PageStyle;

public class StatusBarDelegate implements StatusBar {
    /**
     * Null below API 23; every method that uses it checks for null first.
     */
    private SystemBar statusBar;

    public StatusBarDelegate(Activity activity) {
        // Below API 23 the bar is left untouched and every call is a no-op
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        statusBar = SystemBar.with(activity);
        // The starting font mode follows PageStyle.isLightTitleBar() at full alpha 1.
        setLightMode(PageStyle.getInstance().isLightTitleBar());
        setFullScreen(true);
    }

    /**
     * Same setup as the activity constructor, but bound to a DialogFragment's window.
     */
    public StatusBarDelegate(DialogFragment activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        statusBar = SystemBar.withFragment(activity);
        setLightMode(PageStyle.getInstance().isLightTitleBar());
        setFullScreen(true);
    }

    @Override
    public StatusBar reset() {
        if (statusBar != null) {
            statusBar.reset();
        }
        return this;
    }

    @Override
    public StatusBar setTransparent() {
        if (statusBar != null) {
            statusBar.transparentStatusBar();
        }
        return this;
    }

    @Override
    public StatusBar setColor(@ColorRes int color, float alpha) {
        if (statusBar != null) {
            statusBar.statusBarColor(color, alpha);
        }
        return this;
    }

    @Override
    public StatusBar setDarkFont(boolean dark, float alpha) {
        if (statusBar != null) {
            statusBar.statusBarDarkFont(dark, alpha);
        }
        return this;
    }

    @Override
    public void setViewColor(@NonNull Activity getEntity, int viewID, int viewColor) {
        // Doesn't need the SystemBar, so it works on every API level; an unknown view id is
        // ignored.
        View view = getEntity.findViewById(viewID);
        if (view != null) {
            view.setBackgroundColor(viewColor);
        }
    }

    @Override
    public StatusBar setColorRes(int colorId) {
        if (statusBar != null) {
            statusBar.barColor(colorId).autoAdjust(false);
        }
        return this;
    }

    @Override
    public int getStatusBarHeight(Activity activity) {
        return SystemBar.getStatusBarHeight(activity);
    }

    @Override
    public StatusBar setFitsSystemWindows(boolean fits) {
        // Routes through setAlpha with alpha 1, which also sets the background to black at alpha
        // 0.
        return setAlpha(fits, 1f);
    }

    @Override
    public StatusBar setBackgroundRes(@ColorRes int colorId) {
        // Alpha 0 is passed with the color resource.
        return setColor(colorId, 0);
    }

    @Override
    public StatusBar setPaddingTop(boolean fullScreenActivity, int topPadding) {
        if (statusBar != null) {
            statusBar.paddingTop(fullScreenActivity, topPadding);
        }
        return this;
    }

    @Override
    public StatusBar setLightMode(boolean dark) {
        // true passes dark font at alpha 1, so the status bar text is drawn dark.
        return setDarkFont(dark, 1f);
    }

    @Override
    public int getNavigationBarHeight(Activity activity) {
        return SystemBar.getNavigationBarHeight(activity);
    }

    @Override
    public StatusBar setPaddingView(View view, int topPadding) {
        if (statusBar != null) {
            statusBar.paddingView(view, topPadding);
        }
        return this;
    }

    @Override
    public StatusBar setToolbar(BarOptions view) {
        if (statusBar != null) {
            statusBar.setOptions(view);
        }
        return this;
    }

    @Override
    public StatusBar setAlpha(boolean fits, float alpha) {
        // For either value of fits the background goes to black through setBackgroundRes, then
        // fits and alpha go to barAlpha.
        if (fits) {
            setBackgroundRes(android.R.color.black);
        } else {
            setBackgroundRes(android.R.color.black);
        }
        if (statusBar != null) {
            statusBar.barAlpha(fits, alpha);
        }
        return this;
    }

    @Override
    public StatusBar setFullScreen(boolean full) {
        // Full screen is expressed as top padding, with a fixed value of 18 passed along.
        return setPaddingTop(full, 18);
    }

    @Override
    public StatusBar build() {
        if (null != statusBar) {
            // The settings are always applied on the main thread
            if (!ThreadUtil.isMainThread()) {
                // Off the main thread the build is posted, so this method returns before the
                // settings take effect.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        statusBar.build();
                    }
                });
            } else {
                statusBar.build();
            }
        }
        return this;
    }

    @Override
    public StatusBar setFitHeight(boolean fitHeight) {
        if (statusBar != null) {
            // true and false call separate SystemBar methods; nothing happens when the SystemBar
            // is null.
            if (fitHeight) {
                statusBar.enableFitHeight();
            } else {
                statusBar.disableFitHeight();
            }
        }
        return this;
    }
}
