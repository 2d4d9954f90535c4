/*
 * Base fragment that wraps page content in a shared layout with its own title bar, body and float
 * layer. It builds the loading, retry, empty, message and toast helpers on first use and uses the
 * host activity's status bar. It registers on the event bus in beforeViewBind and unregisters in
 * onDestroy. When the view model reports loading, error or message, it ends any pull-to-refresh,
 * and it reports page start and end to Analytics by class name.
 */
package com.zallara.ff.base.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.base.page.impl.PageFragment;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.toolbar.InToolBar;
import com.syvilor.common.util.KeyboardUtils;
import com.zallara.ff.base.R;
import com.zallara.ff.base.analytics.Analytics;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.theme.PageTextSizes;
import com.zallara.ff.base.page.toolbar.ToolbarWrapper;
import com.zallara.ff.base.page.views.embedded.EmbeddedPage;
import com.zallara.ff.base.page.dialog.DialogActionHandler;
import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment通用基类，已抽取通用函数
 */
public abstract class BizFragment<VM extends BizViewModel> extends PageFragment<VM> {

    private ToolbarWrapper createTitleBar(View rootView) {
        InToolBar imTitleBar = rootView.findViewById(R.id.fragment_common_titlebar);
        // The back button hides the soft keyboard before going back. It does nothing once
        // getActivity returns null.
        imTitleBar.setLeftBackMenu(view -> {
            if (getActivity() != null) {
                KeyboardUtils.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });
        imTitleBar.setLeftIconRes(PageStyle.getInstance().getBackNavigationIcon());
        imTitleBar.setTitleSize(PageTextSizes.getInstance().getButtonSize());
        // The back icon is hidden by default, so pages that need it must show it. Unlike the
        // activity version, this bar is not set as the support action bar and its background is
        // not themed.
        imTitleBar.setLeftVisible(false);
        return new ToolbarWrapper(imTitleBar);
    }

    @CallSuper
    @Override
    public void beforeViewBind() {
        super.beforeViewBind();
        // Registration happens here rather than in onCreate. The isRegistered check stops a
        // repeated beforeViewBind from registering the fragment twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
        if (getViewModel() != null && getViewModel().getViewState() != null) {
            //收到loading
            getViewModel().getViewState().events.loading.observe(this, result -> {
                // Only loading=true finishes the refresh; null and false are ignored.
                if (result == null) {
                    return;
                }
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
                // Error and message events end the refresh as failed. With the default null
                // getPullRefreshLayout, these observers do nothing.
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
     * Override this to return the page's refresh layout so that the observers above can stop it.
     */
    protected PullRefreshLayout getPullRefreshLayout(){
        return null;
    }

    protected int getLoadingLayoutId() {
        return R.id.fragment_common_float_layout;
    }

    /**
     * Retry has its own id hook here, but loading, retry and empty all default to the same float
     * layout.
     */
    protected int getRetryLayoutId() {
        return R.id.fragment_common_float_layout;
    }

    protected int getDataEmptyLayoutId() {
        return R.id.fragment_common_float_layout;
    }

    public void setStatusBarDark(boolean dark) {
        // Goes through getStatusBar, so this changes the host activity's status bar.
        if (getStatusBar() != null) {
            getStatusBar().setDarkFont(dark, 0.2f).setTransparent();
        }
    }

    @Override
    public LoadingView getLoading() {
        // Built once inside getLoadingLayoutId's view; returns null until the root view exists.
        if (loadingHandler == null && getRootView() != null) {
            loadingHandler = PageStyle.getInstance().createLoadingView(getActivity(), getRootView().findViewById(getLoadingLayoutId()));
        }
        return loadingHandler;
    }

    @Override
    public MessageDialog getMessageDialog() {
        if (messageDialogHandler == null) {
            // Built directly as a DialogActionHandler, not through PageStyle as the activity does.
            messageDialogHandler = new DialogActionHandler(getActivity());
        }
        return messageDialogHandler;
    }

    @Override
    public RetryView getRetry() {
        if (retryHandler == null && getRootView() != null) {
            // Placed in getRetryLayoutId's view with this fragment as the listener, so a retry tap
            // reaches onRetryClick.
            retryHandler = PageStyle.getInstance().createRetryView(getRootView().findViewById(getRetryLayoutId()), this);
        }
        return retryHandler;
    }

    @Override
    public EmbeddedPage getDataEmpty() {
        if (dataEmptyHandler == null && getRootView() != null) {
            dataEmptyHandler = PageStyle.getInstance().createEmptyView(getRootView().findViewById(getDataEmptyLayoutId()));
        }
        return (EmbeddedPage) dataEmptyHandler;
    }

    @Override
    public StatusBar getStatusBar() {
        // The host activity must be a BizActivity, or the cast throws ClassCastException.
        return ((BizActivity)getActivity()).getStatusBar();
    }

    @Override
    public TitleBar getTitleBar() {
        // Usually getContainerView has already set this.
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
    protected ViewGroup getContainerView() {
        // Inflated with no parent. Only the body layout is handed back, so page content sits under
        // the fragment's own title bar.
        View rootView = getLayoutInflater().inflate(R.layout.fragment_common_topbar_layout, null, false);
        // The background color goes on the inner topbar root view, not on the inflated view
        // itself.
        rootView.findViewById(R.id.layout_fragment_common_topbar_root).setBackgroundColor(PageColors.getInstance().getBackgroundColor());
        titleBar = createTitleBar(rootView);
        return rootView.findViewById(R.id.fragment_common_body_layout);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tag is the canonical class name, which is null for anonymous or local subclasses.
        Analytics.onPageEnd(getClass().getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(getClass().getCanonicalName());
        Analytics.notifyPageListener(getClass().getCanonicalName());
    }

    //region EventBus使用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(BusEvent event) {

    }
    //endregion

    @Override
    public void onRetryClick(View view) {
        // Hands the reload to the view model.
        getViewModel().reloadData();
    }

    @Override
    public View getContentView() {
        // getContentView returns null for fragments.
        return null;
    }
}
