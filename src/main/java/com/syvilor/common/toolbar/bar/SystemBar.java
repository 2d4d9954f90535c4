/*
 * Sets the status bar colour, the brightness of its icons and whether a page lays out under it,
 * for an activity or a dialog fragment's window. Each setter changes the shared BarOptions and
 * then calls apply, which looks the window up again each time. The options therefore take effect
 * on whatever window exists at that moment. With no window, apply does nothing and the options
 * wait for a later call such as build.
 */
package com.syvilor.common.toolbar.bar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

/**
 * Status bar styling for one page (an activity, or a dialog fragment's window): colour, font
 * brightness and how the page sits under the bar. Each setter records the setting in its
 * BarOptions and applies all of them to the window at once.
 */
public class SystemBar {
    private final Activity activity;
    private final DialogFragment fragment;
    /**
     * Held per instance, so two SystemBar objects on one window each apply their own full set of
     * options, and the last apply wins.
     */
    private BarOptions options = new BarOptions();

    private SystemBar(Activity activity, DialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static SystemBar with(Activity activity) {
        return new SystemBar(activity, null);
    }

    /**
     * Styles the fragment's dialog window once it has one, its activity's window until then.
     */
    public static SystemBar withFragment(DialogFragment fragment) {
        // The activity is still used for colours and the status bar height.
        return new SystemBar(fragment.getActivity(), fragment);
    }

    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources resources = context.getResources();
        // Reads the platform's own dimension resource; if it is absent, the height is 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public SystemBar reset() {
        // A fresh BarOptions holds the defaults: a black bar, no blending, a light font and no
        // padding.
        options = new BarOptions();
        return apply();
    }

    public SystemBar setOptions(BarOptions options) {
        // The given object is stored as it is, so later setters also change the caller's
        // BarOptions.
        this.options = options;
        return apply();
    }

    public SystemBar transparentStatusBar() {
        options.statusBarColor = Color.TRANSPARENT;
        options.statusBarAlpha = 0f;
        return apply();
    }

    public SystemBar statusBarColor(@ColorRes int colorRes, float alpha) {
        options.statusBarColor = ContextCompat.getColor(activity, colorRes);
        options.statusBarAlpha = alpha;
        return apply();
    }

    public SystemBar barColor(@ColorRes int colorRes) {
        return statusBarColor(colorRes, 0f);
    }

    /**
     * alpha is only for systems that cannot draw dark status bar text; from API 23 the text
     * itself turns dark.
     */
    public SystemBar statusBarDarkFont(boolean darkFont, float alpha) {
        options.darkFont = darkFont;
        return apply();
    }

    public SystemBar autoAdjust(boolean autoAdjust) {
        options.autoAdjust = autoAdjust;
        return apply();
    }

    public SystemBar barAlpha(boolean on, float alpha) {
        options.statusBarAlpha = on ? alpha : 0f;
        return apply();
    }

    public SystemBar paddingTop(boolean on, int extra) {
        options.paddingTop = on;
        options.paddingTopExtra = extra;
        return apply();
    }

    /**
     * Gives the view a top padding of the status bar's height plus extra, so it is not covered by
     * the bar.
     */
    public SystemBar paddingView(View view, int extra) {
        // Only the top padding is replaced, and the other three sides keep their values.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity) + extra,
                view.getPaddingRight(), view.getPaddingBottom());
        return this;
    }

    public SystemBar enableFitHeight() {
        options.fitHeight = true;
        return apply();
    }

    public SystemBar disableFitHeight() {
        options.fitHeight = false;
        return apply();
    }

    public SystemBar build() {
        return apply();
    }

    private Window getWindow() {
        // getDialog returns null until the fragment has made its dialog, so earlier calls go to
        // the activity's window.
        Dialog dialog = fragment != null ? fragment.getDialog() : null;
        if (dialog != null) {
            return dialog.getWindow();
        }
        return activity != null ? activity.getWindow() : null;
    }

    private SystemBar apply() {
        Window window = getWindow();
        if (window == null) {
            return this;
        }
        // statusBarAlpha blends toward black: 0 keeps the colour, 1 gives black, and 0.5 lands
        // halfway.
        int color = ColorUtils.blendARGB(options.statusBarColor, Color.BLACK, options.statusBarAlpha);
        // Clears translucent status and adds the bar-background flag, which setStatusBarColor
        // needs before the colour shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // With autoAdjust, a blended colour whose luminance is above 0.5 gets dark icons: white
        // (1.0) does, black (0) does not.
        boolean darkFont = options.autoAdjust ? ColorUtils.calculateLuminance(color) > 0.5 : options.darkFont;
        // The flags are built from scratch each time, so a setting turned off is removed rather
        // than left in place.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (options.paddingTop) {
            // Full-screen layout puts the page under the bar, and the padding below pushes its
            // content down again.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            // The top padding is set to 0 when paddingTop is off, which also replaces any top
            // padding the content view had before.
            int top = options.paddingTop ? getStatusBarHeight(activity) + options.paddingTopExtra : 0;
            content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
            content.setFitsSystemWindows(options.fitHeight);
        }
        return this;
    }
}
