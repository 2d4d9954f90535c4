/*
 * Entry screen that gates startup on a privacy dialog, can show a remote splash image with a
 * countdown, and then forwards to the guide or the tab screen, routing a notification URI when one
 * was passed in. onCreate decides whether the intent is handled at all, and checkPrivacyAgreement
 * picks the branch. The view model's launchPage LiveData drives the splash, and goNext starts the
 * next screen and finishes. The two extras written by getNotificationEnterIntent decide when
 * routing happens and whether it is delayed.
 */
package com.ixlavel.trust.home.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.eastwood.common.autoinject.AutoTarget;
import com.ixlavel.trust.base.config.impl.PushConfigImpl;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.launch.view.RingProgressView;
import com.ixlavel.trust.home.launch.welcome.model.WelcomeItem;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.mine.password.gesture.MergeGesturePwd;
import com.ixlavel.trust.service.app.export.SyncConfigAutoBowArrow;
import com.ixlavel.trust.service.privacy.PrivacyPolicyListener;
import com.ixlavel.trust.service.privacy.PrivacyService;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.syvilor.common.glide.ImageLoadListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.AppUtils;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;

public class LaunchActivity extends BizActivity<LaunchViewModel> implements AppForegroundStateManager.AppExitListener {
    /**
     * Extra that marks an intent as coming from a notification or an external link; the intent's
     * data URI is routed only when it is set.
     */
    private static final String NOTIFICATION_CLICK_FLAG = "flag_notification_click";

    /**
     * Extra set when the app was not in the foreground. It stops handleLaunchIntent from routing
     * at once and makes scheduleGoNext wait a second.
     */
    private static final String NEED_OPEN_TAB_FLAG = "key_need_open_tab";

    private ImageView launchImage;
    private RingProgressView countdownView;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {

        getTitleBar().setVisible(false);

        // Shows the bundled splash background and clears the click handler until a remote item
        // supplies one.
        launchImage.setBackgroundResource(R.drawable.background_launch);
        launchImage.setOnClickListener(null);

        // The ring stays hidden until a remote image has loaded.
        countdownView.setVisibility(View.GONE);

        countdownView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Skip button: stops the ring animation, whose onEnd callback also calls goNext,
                // and leaves at once.
                countdownView.cancelAnimation();
                goNext();
            }
        });
    }

    @Override
    public void bindView(View contentView) {
        launchImage = findViewById(R.id.iv_launch_pic);
        countdownView = findViewById(R.id.rpv_launch_countdown);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected boolean isTrackingEnabled() {
        return false;
    }

    @Override
    protected boolean isPushEnabled() {
        return false;
    }

    /**
     * Opens the intent's data URI through the router and logs any exception. The activity finishes
     * in every case, so a bad URI cannot leave the splash on screen.
     */
    private void routeNotification() {
        try {
            String url = getNotificationUri();

            Router.execute(this, url);
        } catch (Exception exception) {
            LogUtil.error(exception);
        } finally {
            finish();
        }
    }

    private String getNotificationUri() {
        // Null when the intent carries no data.
        return getIntent().getData() != null ? getIntent().getData().toString() : null;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition on every finish, including those from routeNotification,
        // goNext and onAppExit.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Window window = getWindow();
        // Removes the window background drawable, so only the layout's own splash image is drawn.
        window.setBackgroundDrawable(null);

        hideNavigationBar(window);

        super.onCreate(savedInstanceState);

        applyCutoutMode(this);

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward rather than
        // started fresh. In that case only a notification URI is routed, and this screen closes
        // without the privacy dialog or the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (getIntent().getBooleanExtra(NOTIFICATION_CLICK_FLAG, false)) {
                routeNotification();
            }

            finish();

            return;
        }

        // Only a fresh creation runs the privacy dialog. After recreation the restored bundle is
        // non-null, so the flow is not started a second time.
        if (savedInstanceState == null) {
            checkPrivacyAgreement();
        }

    }

    private void checkPrivacyAgreement() {
        // onAgree leads to handleLaunchIntent, while onDisagree either continues a notification
        // launch or publishes the cached splash item.
        ServiceLocator.getService(PrivacyService.class).showPolicyDialog(this, new PrivacyPolicyListener() {
            @Override
            public void onAgree() {
                handleLaunchIntent();
            }

            @Override
            public void onDisagree() {
                // Ignores a callback that arrives after the activity has already started
                // finishing.
                if (isFinishing()) {
                    return;
                }
                // Notification launches skip the splash and go to scheduleGoNext. Other launches
                // publish the cached welcome item, and the observer then shows it or moves on
                // after 600 ms.
                if (getIntent().getBooleanExtra(NOTIFICATION_CLICK_FLAG, false)) {
                    scheduleGoNext();
                } else {
                    getViewModel().restoreCachedPage();
                }
            }
        });
    }

    private void handleLaunchIntent() {
        initPushAgent();

        // Registering here lets onAppExit close this screen; onDestroy removes the listener again.
        AppForegroundStateManager.getInstance().addListener(this);

        // Routes at once only when the open-tab flag is false, that is, when the app was already
        // in the foreground.
        if (getIntent().getBooleanExtra(NOTIFICATION_CLICK_FLAG, false) && !getIntent().getBooleanExtra(NEED_OPEN_TAB_FLAG, false)) {
            routeNotification();
        }

        runLaunchTasks();
    }

    /**
     * 隐藏底部虚拟按键
     */
    public static void hideNavigationBar(Window window) {
        // Hides the navigation bar now and reapplies a fuller set of hide and full-screen flags
        // whenever system UI visibility changes. Android clears SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // when the user touches the screen, so the flags have to be set again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 在视图变化时再次隐藏虚拟按键
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The layout-stable and layout-hide flags keep content laid out under the
                        // bars, so it does not jump when the bars come and go.
                        final int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        window.getDecorView().setSystemUiVisibility(flag);
                    }
                });
    }

    @Override
    public void onAppExit() {
        // Closes the splash if the app exits while it is still showing, and skips the call when it
        // is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    private void scheduleGoNext() {
        // Without the open-tab flag this moves on at once. With it, the move waits 1000 ms and is
        // dropped if the screen has finished in the meantime.
        if (!getIntent().getBooleanExtra(NEED_OPEN_TAB_FLAG, false)) {
            goNext();
        } else {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    goNext();
                }
            }, 1000L);
        }
    }

    private void goNext() {

        // A newer version code opens the guide, otherwise the tab screen. Any notification URI is
        // routed only after that next screen has been started.
        if (hasNewVersion()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, TabActivity.class));
        }
        if (getIntent().getBooleanExtra(NOTIFICATION_CLICK_FLAG, false)) {
            routeNotification();
        }
        finish();
    }

    /**
     * A missing cache entry counts as 0. So on a first install with version code 5, 5 > 0 returns
     * true. Once GuideActivity stores 5, it returns false until the installed code rises.
     */
    private boolean hasNewVersion() {

        long lastVersionCode = 0;

        Long code = CacheManager.primaryCache.getTyped("cache_key_app_version",
                Long.class);
        if (code != null) {
            lastVersionCode = code.longValue();
        }

        long currentVersionCode = AppUtils.getVersionCode(this);

        return currentVersionCode > lastVersionCode;
    }

    @Override
    public void onViewModelObserver() {

        // Shows the splash and a countdown when the item has a usable image URL. For a null item
        // or an empty URL it moves on after 600 ms.
        getViewModel().launchPage.observe(this, new Observer<WelcomeItem>() {
            @Override
            public void onChanged(@Nullable WelcomeItem item) {
                if (item != null) {

                    String imgUrl;

                    // The same width-to-height rule as the guide: 1080x1920 (2160 > 1920) takes
                    // picUrl1080, while taller screens such as 1080x2400 take picUrl1440.
                    if (ScreenUtils.getScreenWidth(getContext()) * 2 > ScreenUtils.getScreenHeight(getContext())) {
                        imgUrl = item.picUrl1080;
                    } else {
                        imgUrl = item.picUrl1440;
                    }

                    if (StringUtils.isNotEmpty(imgUrl)) {

                        ImageLoader.loadWithRequestListener(launchImage,
                                imgUrl, new ImageLoadListener() {
                                    @Override
                                    public void onLoadFailed(Object model, View target, Throwable e) {

                                    }

                                    @Override
                                    public void onLoadSuccess(View target, Bitmap bitmap) {
                                        // The ring appears only once the image has loaded. The
                                        // countdown below is started whether the load succeeds or
                                        // not.
                                        countdownView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onSizeReady(int width, int height) {

                                    }
                                });

                        launchImage.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View view) {
                                // Leaves the splash first, then opens the item's link from this
                                // activity.
                                goNext();

                                RouterNavigator.navigateInContext(getActivity(), item.link);
                            }
                        });

                        // show ring view
                        countdownView.startCountdown(item.countdown > 0 ? item.countdown * 1000 : 3000, 0,
                                new RingProgressView.AnimationCallback() {
                                    // The countdown lasts item.countdown seconds in milliseconds,
                                    // e.g. 5 gives 5000, and zero or a negative value falls back
                                    // to 3000. When it ends, goNext runs.
                                    @Override
                                    public void onEnd() {
                                        goNext();
                                    }
                                });

                        // Returning here skips the 600 ms fallback below.
                        return;
                    }
                }

                // 没有可用的启动图时，延迟 0.6s 后进入下一页
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when another path has already finished the screen.
                        if (isFinishing()) {
                            return;
                        }
                        goNext();
                    }
                }, 600L);
            }
        });

    }

    /**
     * Runs the three startup tasks, each by calling shoot on a new instance, after the privacy
     * dialog reports agreement.
     */
    @AutoTarget(name = "app_launch")
    private void runLaunchTasks() {
        new MergeGesturePwd().shoot();

        new SyncConfigAutoBowArrow().shoot();

        new PushConfigImpl().shoot();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds an entry to the saved state; onCreate skips the privacy dialog whenever the
        // restored bundle is non-null.
        outState.putBoolean("saveInstanceState", true);
        super.onSaveInstanceState(outState);
    }

    private void applyCutoutMode(Activity activity) {
        // The display cutout mode attribute exists only from Android P (API 28), so older versions
        // leave the window attributes unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 设置延伸到刘海区
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onDestroy() {

        // Removes the app-exit listener added in handleLaunchIntent and cancels any running
        // countdown, so neither outlives the activity.
        AppForegroundStateManager.getInstance().removeListener(this);

        if (countdownView != null) {
            countdownView.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState state) {

    }

    /**
     * 获取通知点击Intent
     *
     * @param context    上下文
     * @param uri        可不传
     * @param fromResume 是否需要先打开首页（应用不在前台时为 true）
     */
    public static Intent getNotificationEnterIntent(Context context, String uri, boolean fromResume) {
        // Wraps the URI as the intent data, falling back to Uri.EMPTY when it is empty or fails to
        // parse, and sets both flags read by onCreate and the launch branches. A non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, because Android requires a new task to start an
        // activity from outside an activity.
        Intent intent = new Intent(context, LaunchActivity.class);

        if (StringUtils.isNotEmpty(uri)) {
            try {
                intent.setData(Uri.parse(uri));
            } catch (Exception ignored) {
                intent.setData(Uri.EMPTY);
            }
        } else {
            intent.setData(Uri.EMPTY);
        }

        intent.putExtra(NOTIFICATION_CLICK_FLAG, true);

        intent.putExtra(NEED_OPEN_TAB_FLAG, fromResume);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
