/*
 * Base dialog fragment that uses its whole root view as the container for the loading, retry and
 * empty views, each created on first use. It has no title bar and no content view, and builds the
 * message dialog, toast and status bar helper on demand. onCreate applies the default dialog style
 * and registers on the event bus once, and onDestroy unregisters. Resume and pause report page
 * start and end to Analytics under the canonical class name.
 */
package com.zallara.ff.base.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.zallara.ff.base.R;
import com.zallara.ff.base.analytics.Analytics;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.views.embedded.EmbeddedPage;
import com.zallara.ff.base.page.statusbar.StatusBarDelegate;
import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog化Fragment通用基类，已抽取通用函数
 */
public abstract class BizDialogFragment<VM extends BizViewModel> extends PageDialogFragment<VM> {

    /**
     * 实现类可以实现隐藏状态栏等功能
     */
    @Override
    protected StatusBar getPageHook() {
        // Returning null means onViewCreated leaves statusBar null, so the next getStatusBar
        // creates a plain StatusBarDelegate. Subclasses can return a configured helper instead.
        return null;
    }

    public void setStatusBarDark(boolean dark) {
        // Does nothing while statusBar is null, which is the state after view creation unless
        // getPageHook is overridden or getStatusBar has been called since.
        if (this.statusBar != null) {
            statusBar.setDarkFont(dark, 0.2f).setTransparent();
        }
    }

    @Override
    public LoadingView getLoading() {
        // The loading, retry and empty views all attach to the root view itself, not to a float
        // layer. Each stays null until the root view exists.
        if (loadingHandler == null && getContainerView() != null) {
            loadingHandler = PageStyle.getInstance().createLoadingView(getActivity(), getContainerView());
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
        if (retryHandler == null && getContainerView() != null) {
            // This fragment is the retry listener, so a retry tap reaches onRetryClick.
            retryHandler = PageStyle.getInstance().createRetryView(getContainerView(), this);
        }
        return retryHandler;
    }

    @Override
    public EmbeddedPage getDataEmpty() {
        if (dataEmptyHandler == null && getContainerView() != null) {
            dataEmptyHandler = PageStyle.getInstance().createEmptyView(getContainerView());
        }
        return (EmbeddedPage) dataEmptyHandler;
    }

    @Override
    public StatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new StatusBarDelegate(this);
        }
        return statusBar;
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
        if (getRootView() == null) {
            return null;
        }
        return (ViewGroup) getRootView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so that it is in place when DialogFragment later
        // builds the dialog.
        setStyle(STYLE_NORMAL, R.style.DefaultDialogStyle);
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a repeated onCreate on the same instance from registering
        // it twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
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
        // When there is no view model, a retry tap does nothing.
        if (getViewModel() != null) {
            getViewModel().reloadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces any status bar helper created earlier with the result of getPageHook.
        statusBar = getPageHook();
    }

    @Override
    public View getContentView() {
        // A dialog has no separate content view, and getTitleBar below likewise returns null.
        return null;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }
}
