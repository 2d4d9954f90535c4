/*
 * Main screen hosting IndexTabLayout through IndexTabManager. The tab to show comes from the
 * "current_tab" intent extra on creation and in onNewIntent, or from an INDEX_TAB_CHANGE bus event
 * posted by setCurrentTab. It reports the login state to Analytics and forwards app foreground
 * changes to LoginService. It also pauses and resumes the visible tab page. The back key returns
 * to the first tab and asks for a second press before exit. After a state restore with pages
 * missing, it finishes and starts itself again.
 */
package com.ixlavel.trust.home.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eastwood.common.autoinject.AutoTarget;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.base.BaseTabFragment;
import com.ixlavel.trust.home.tab.base.TabHost;
import com.ixlavel.trust.home.tab.view.IndexTabLayout;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.update.UpdateChecker;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.analytics.Analytics;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;
import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabActivity extends BizActivity<TabViewModel> {

    private IndexTabLayout tabLayout;
    private IndexTabManager tabManager;

    /**
     * Maps the two immediate foreground states to LoginService and ignores any other state; the
     * service is looked up once, when the activity is constructed.
     */
    private AppForegroundStateManager.AppExitListener foregroundListener = new AppForegroundStateManager.AppExitListener() {
        final LoginService loginService = ServiceLocator.get(LoginService.class);

        @Override
        public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState state) {
            if (state == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND_IMMEDIATELY) {
                loginService.onForegroundChanged(true);
            } else if (state == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY) {
                loginService.onForegroundChanged(false);
            }
        }

        @Override
        public void onAppExit() {
            loginService.onForegroundChanged(false);
        }
    };

    /**
     * The tab index travels as the event value, and onEventMainThread passes it to selectTab.
     */
    public static void setCurrentTab(int tab) {
        BusEvent message = new BusEvent("INDEX_TAB_CHANGE");
        message.value = tab;
        EventBusHelper.post(message);
    }

    public static void start(Context context, int index) {
        Intent intent = new Intent();
        intent.setClass(context, TabActivity.class);
        intent.putExtra("current_tab", index);
        // CLEAR_TOP removes activities stacked above an existing TabActivity; NEW_TASK is required
        // when starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected StatusBar createStatusBarHelper() {
        return getStatusBar().setLightMode(true).setTransparent();
    }

    @Override
    public void afterViewBind(View view, Bundle bundle) {
        setTitle("首页控制器");

        getTitleBar().setVisible(false);

        // tabLayout must already be set by bindView; the manager first selects its default tab,
        // then the extra picks the tab to show, defaulting to 0.
        tabManager = new IndexTabManager(this, tabLayout, getLifecycle());

        tabManager.selectTab(getIntent().getIntExtra("current_tab", 0));

        initUserLogin();
        runDelayedInit();
    }

    private void initUserLogin() {
        UserSession userSession = ServiceLocator.get(UserSession.class);
        // Tells Analytics who is signed in, or that nobody is, each time the screen is built.
        if (userSession.isLoggedIn()) {
            Analytics.onProfileSignIn(userSession.getUserId());
        } else {
            Analytics.onProfileSignOff();
        }
    }

    @Override
    public void bindView(View view) {
        tabLayout = findViewById(R.id.layout_tab_root);
    }

    public IndexTabManager getIndexTabManager() {
        return tabManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerForegroundListener();
    }

    private void registerForegroundListener() {
        ServiceLocator.get(LoginService.class).onForegroundChanged(true);
        // The app counts as in the foreground as soon as this screen is created; later changes
        // arrive through foregroundListener.
        AppForegroundStateManager.getInstance().addListener(foregroundListener);
    }

    @Override
    protected void onDestroy() {
        // 通知给外部，app 退出了
        AppForegroundStateManager.getInstance().notifyAppExit();
        // notifyAppExit runs while the listener is still registered; the listener is then removed
        // and cleared, and the null check keeps a repeated call from removing it twice.
        if (foregroundListener != null) {
            AppForegroundStateManager.getInstance().removeListener(foregroundListener);
            foregroundListener = null;
        }
        super.onDestroy();
    }

    private void runDelayedInit() {
        // Work is queued through ThreadUtil instead of running inside afterViewBind; the update
        // check comes before onTabStartTask.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                checkAppUpdate();
                onTabStartTask();
            }
        });
    }

    @AutoTarget(name = "on_tab_activity_start")
    private void onTabStartTask() {
    }

    /**
     * 检查App新版本
     */
    private void checkAppUpdate() {
        ServiceLocator.get(UpdateChecker.class).checkUpdate(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent eventMsg) {
        if (eventMsg == null) {
            return;
        }
        String key = eventMsg.key;
        // Events with other keys are ignored.
        if ("INDEX_TAB_CHANGE".equals(key)) {
            tabManager.selectTab((int) eventMsg.value);
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A TabHost page with its header showing swallows the key; otherwise a tab other than
        // position 0 goes back to it.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabManager != null) {
            Fragment fragment = tabManager.getCurrentFragment();
            if (fragment instanceof TabHost) {
                TabHost host = (TabHost)fragment;
                if (host.isHeaderVisible()) {
                    return true;
                }
            }

            if (!tabManager.isCurrentTab()) {
                tabManager.reselectCurrentTab();
                return true;
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToastMessage("再按一次退出程序");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Picks the tab from the new intent; a missing extra selects tab 0.
        tabManager.selectTab(intent.getIntExtra("current_tab", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the visible tab page as hidden while paused; onResume sets it back.
        if (getIndexTabManager().getCurrentFragment() instanceof BaseTabFragment) {
            ((BaseTabFragment) getIndexTabManager().getCurrentFragment()).setVisibleState(false);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 监测 Fragment 缺失
        if (tabLayout.pager.getAdapter() != null && tabLayout.pager.getAdapter().getCount() != tabLayout.pager.getChildCount()) {
            // Runs when the adapter reports a different page count from the pager's children, for
            // example 4 pages but only 3 children; the screen is then rebuilt by finishing and
            // starting a fresh instance on tab 0.
            finish();
            restartActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard of whichever activity is on top of ActivityStackManager's stack
        // before the tab page becomes visible.
        KeyboardUtils.hideSoftInput(ActivityStackManager.getInstance().getTopActivity());
        if (getIndexTabManager().getCurrentFragment() instanceof BaseTabFragment) {
            ((BaseTabFragment) getIndexTabManager().getCurrentFragment()).setVisibleState(true);
        }
    }

    private void restartActivity() {
        // Posted so the start runs after the current restore call returns; the zero transition
        // suppresses the animation, and the application context is used because this activity is
        // finishing.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                TabActivity.this.overridePendingTransition(0, 0);
                TabActivity.start(AppContext.getAppContext(), 0);
            }
        });
    }
}
