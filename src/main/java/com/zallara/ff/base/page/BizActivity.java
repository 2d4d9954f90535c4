/*
 * Base activity that wraps every page in a shared frame holding a title bar, a body and a float
 * layer. It builds the loading, retry, empty, message, toast and status bar helpers from PageStyle
 * on first use. When the view model's view state reports loading, error or message events, it ends
 * any pull-to-refresh. onCreate registers the instance on the event bus and onDestroy unregisters
 * it. Resume, pause and stop are reported to Analytics, and in debug builds pageTimer runs from
 * onResume until onPause. Subclasses adjust this through the protected flags and the layout-id
 * hooks.
 */
package com.zallara.ff.base.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.umeng.message.PushAgent;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.base.page.impl.TempActivity;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.toolbar.InToolBar;
import com.syvilor.common.util.ShakeDetector;
import com.zallara.ff.base.R;
import com.zallara.ff.base.analytics.Analytics;
import com.zallara.ff.base.analytics.EventData;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.theme.PageTextSizes;
import com.zallara.ff.base.page.toolbar.ToolbarWrapper;
import com.zallara.ff.base.page.statusbar.StatusBarDelegate;
import com.zallara.ff.base.page.views.embedded.EmbeddedPage;
import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity通用基类，已抽取通用函数
 */
public abstract class BizActivity<VM extends BizViewModel> extends TempActivity<VM> {

    /**
     * Built on the first resume in debug builds and discarded on each pause, so every resume gets
     * a new detector and listener.
     */
    private ShakeDetector pageTimer = null;

    /**
     * Takes the InToolBar from the given root and gives it the themed background, a back icon that
     * calls onBackPressed and the shared title size. It also installs the bar as the support
     * action bar, then wraps it so it can act as the page's TitleBar.
     */
    private ToolbarWrapper createTitleBar(View rootView) {
        InToolBar imTitleBar = rootView.findViewById(R.id.activity_common_titlebar);
        imTitleBar.setBackgroundColor(PageStyle.getInstance().getTitleBarBackgroundColor());
        imTitleBar.setLeftBackMenu(view -> onBackPressed());
        imTitleBar.setLeftIconRes(PageStyle.getInstance().getBackNavigationIcon());
        imTitleBar.setTitleSize(PageTextSizes.getInstance().getButtonSize());
        setSupportActionBar(imTitleBar);
        return new ToolbarWrapper(imTitleBar);
    }

    private void startPageTimer() {
        // Runs only in a debug build, and only if the subclass has not turned the timer off
        // through isTimerEnabled.
        if (!AppContext.isDebug() || !isTimerEnabled()) {
            return;
        }
        if (pageTimer == null) {
            pageTimer = new ShakeDetector(this).setListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    // When the detector reports a shake, the page style is reset through
                    // PageStyle.
                    PageStyle.getInstance().onStyleReset();
                }
            });
        }
        pageTimer.start();
    }

    private void stopPageTimer() {
        if (pageTimer != null) {
            pageTimer.stop();
            // Set to null so that the next startPageTimer builds a new detector instead of
            // restarting the stopped one.
            pageTimer = null;
        }
    }

    /**
     * 实现类可以实现隐藏状态栏等功能
     */
    protected StatusBar createStatusBarHelper() {
        // onCreate stores the returned helper in the statusBar field. Overriding this lets a page
        // hide or restyle the status bar instead of making it transparent.
        return getStatusBar().reset().setTransparent();
    }

    /**
     * 通知推送SDK应用启动
     */
    protected void initPushAgent() {
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void beforeViewBind() {
        super.beforeViewBind();
        // The observers are attached only when both the view model and its view state exist;
        // otherwise nothing on this path ends a refresh.
        if (getViewModel() != null && getViewModel().getViewState() != null) {
            //收到loading
            getViewModel().getViewState().events.loading.observe(this, result -> {
                if (result == null) {
                    return;
                }
                // Only a true loading value ends the refresh. Null and false both return early, so
                // emitting false leaves the refresh spinner running.
                if (!result) {
                    return;
                }
                //结束刷新
                if (getPullRefreshLayout() == null) {
                    return;
                }
                getPullRefreshLayout().finishRefresh();//停止刷新
            });

            //收到成功\失败
            getViewModel().getViewState().events.error.observe(this, result -> {
                // Errors and messages end the refresh as failed through finishRefresh(false),
                // unlike the plain finishRefresh used for loading=true. With the default
                // getPullRefreshLayout returning null, all three observers do nothing.
                if (getPullRefreshLayout() == null) {
                    return;
                }
                //结束刷新
                getPullRefreshLayout().finishRefresh(false);
            });

            getViewModel().getViewState().events.message.observe(this, viewMessage -> {
                if (getPullRefreshLayout() == null) {
                    return;
                }
                getPullRefreshLayout().finishRefresh(false);
            });
        }
    }

    /**
     * 页面统计对应的PageName
     */
    protected String getPageName() {
        // Passed to Analytics.notifyPageListener on every resume. getCanonicalName returns null
        // for anonymous or local subclasses.
        return this.getClass().getCanonicalName();
    }

    @Override
    public View getContentView() {
        if (getRootView() == null) {
            return null;
        }
        // This is the container returned by getContainerView; its first child is the page's own
        // content, or null if nothing was added.
        ViewGroup bodyLayout = getRootView().findViewById(R.id.activity_common_body_layout);
        return bodyLayout.getChildAt(0);
    }

    @Override
    public LoadingView getLoading() {
        // Builds the loading view once, inside the view found by getLoadingLayoutId. Before the
        // root view exists it returns null and tries again on the next call.
        if (loadingHandler == null && getRootView() != null) {
            loadingHandler = PageStyle.getInstance().createLoadingView(getActivity(), getRootView().findViewById(getLoadingLayoutId()));
        }
        return loadingHandler;
    }

    @Override
    public MessageDialog getMessageDialog() {
        if (messageDialogHandler == null) {
            messageDialogHandler = PageStyle.getInstance().createMessageDialog(getActivity());
        }
        return messageDialogHandler;
    }

    @Override
    public RetryView getRetry() {
        if (retryHandler == null && getRootView() != null) {
            // The retry view is placed in getFloatLayoutId's view and gets this activity as its
            // listener, so a retry tap reaches onRetryClick.
            retryHandler = PageStyle.getInstance().createRetryView(getRootView().findViewById(getFloatLayoutId()), this);
        }
        return retryHandler;
    }

    @Override
    public StatusBar getStatusBar() {
        if (statusBar == null) {
            // Created on first use. onCreate then replaces the field with the helper returned by
            // createStatusBarHelper.
            statusBar = new StatusBarDelegate(this);
        }
        return statusBar;
    }

    @Override
    public TitleBar getTitleBar() {
        // Normally getContainerView has already set this; the lazy path runs only if it has not
        // and a root view exists.
        if (titleBar == null && getRootView() != null) {
            titleBar = createTitleBar(getRootView());
        }
        return titleBar;
    }

    @Override
    public PageToast getToast() {
        if (toastHandler == null) {
            toastHandler = PageStyle.getInstance().createToast();
        }
        return toastHandler;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is off for every page of this base unless a subclass overrides this.
        return false;
    }

    protected int getFloatLayoutId(){
        return R.id.activity_common_float_layout;
    }

    @Override
    protected ViewGroup getContainerView() {
        // Inflated with no parent and not attached. Only the body layout is handed back, so page
        // content goes into the body while the title bar and float layer stay in the shared frame.
        View rootView = getLayoutInflater().inflate(R.layout.activity_common_topbar_layout, null, false);
        rootView.setBackgroundColor(PageColors.getInstance().getBackgroundColor());
        // The title bar is built here, on the newly inflated root, so it exists before any
        // getTitleBar call.
        titleBar = createTitleBar(rootView);
        return (ViewGroup) rootView.findViewById(R.id.activity_common_body_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and is undone in onDestroy.
        EventBusHelper.register(this);
        // From here on statusBar is set, so setStatusBarDark takes effect.
        statusBar = createStatusBarHelper();
        if (isPushEnabled()) {
            initPushAgent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isTrackingEnabled()) {
            // Turning tracking off skips only this call; the timer is still stopped.
            Analytics.onPause(this);
        }
        stopPageTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            Analytics.onResume(this);
        }
        startPageTimer();
        // Page stats are null unless getPageStats is overridden. The same stats are reported again
        // in onStop through onEventObjectData.
        Analytics.onEventData(getPageStats());
        Analytics.notifyPageListener(getPageName());
    }

    @Override
    public void onRetryClick(View view) {
        // Hands the reload to the view model; BizViewModel.reloadData does nothing unless it is
        // overridden.
        getViewModel().reloadData();
    }


    /**
     * 页面埋点统计数据
     */
    protected EventData getPageStats() {
        // Null by default, so no page stats are sent on resume or on stop.
        return null;
    }

    /**
     * 事件总线默认订阅函数，子类可订阅其他事件
     *
     * @param event 实现类需要处理的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(BusEvent event) {

    }

    /**
     * 页面是否允许追踪统计,包括 onResume 和 onPause
     */
    protected boolean isTrackingEnabled() {
        // Returning false skips only Analytics.onResume and onPause; onResume still sends page
        // stats and notifies the page listener.
        return true;
    }

    /**
     * 页面定时器是否开启,不影响页面统计数据
     */
    protected boolean isTimerEnabled() {
        // Only matters in debug builds, since startPageTimer returns early otherwise.
        return true;
    }

    /**
     * 创建页面时是否调用 initPushAgent
     */
    protected boolean isPushEnabled() {
        // Checked once, in onCreate.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stats go out again at stop, through a different Analytics call than the one in
        // onResume.
        Analytics.onEventObjectData(getPageStats());
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The int overload passes the resource id to the title bar's setTitle. The CharSequence
        // overload goes through setMenuTitle and sends a null title as "".
        if (getTitleBar() != null) {
            getTitleBar().setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setMenuTitle(title != null ? title.toString() : "");
        }
    }

    public void setStatusBarDark(boolean dark) {
        if (this.statusBar != null) {
            // Does nothing until onCreate has set statusBar. After that it changes the font
            // darkness and reapplies transparency.
            statusBar.setDarkFont(dark, 0.2f).setTransparent();
        }
    }

    protected PullRefreshLayout getPullRefreshLayout(){
        // A page with a pull-to-refresh layout returns it here so that the view-state observers
        // can end its refreshes.
        return null;
    }

    protected int getLoadingLayoutId() {
        // This and getDataEmptyLayoutId default to the same float layout as getFloatLayoutId, so
        // the loading, retry and empty views share one container unless overridden.
        return com.zallara.ff.base.R.id.activity_common_float_layout;
    }

    protected int getDataEmptyLayoutId() {
        return com.zallara.ff.base.R.id.activity_common_float_layout;
    }

    @Override
    public EmbeddedPage getDataEmpty() {
        if (dataEmptyHandler == null && getRootView() != null) {
            // Uses the same lazy pattern: built once inside getDataEmptyLayoutId's view, and null
            // until the root view exists. The cast expects PageStyle's empty view to be an
            // EmbeddedPage.
            dataEmptyHandler = PageStyle.getInstance().createEmptyView(getRootView().findViewById(getDataEmptyLayoutId()));
        }
        return (EmbeddedPage) dataEmptyHandler;
    }
}
