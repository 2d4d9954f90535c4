/*
 * Base activity that adds swipe-to-go-back and binds its TempViewModel's PageViewModel to the page
 * handlers through ViewStateBinder. beforeViewBind creates the SwipeBackHelper first and then the
 * bindings, and a posted ViewResult sets this activity's result and finishes it. finish hides the
 * keyboard, cancels the lazily created task group and rebuilds the status bar. onBackPressed goes
 * through the swipe helper whenever one exists.
 */
package com.renvonia.common.base.page.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.PageHost;
import com.renvonia.common.base.page.PageStateListener;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.base.page.state.PageViewModel;
import com.renvonia.common.base.page.task.PageTaskHost;
import com.renvonia.common.base.page.task.PageTaskHostImpl;
import com.renvonia.common.base.viewstate.ViewResult;
import com.syvilor.common.pattern.view.impl.BaseActivity;
import com.syvilor.common.swipebacklayout.SwipeBackHelper;
import com.syvilor.common.taskscheduler.task.GroupNamed;
import com.syvilor.common.util.KeyboardUtils;

public abstract class TempActivity<VM extends TempViewModel> extends BaseActivity<VM> implements PageHost, OnRetryClickListener, GroupNamed {
    protected TitleBar titleBar;
    protected LoadingView loadingHandler;
    protected MessageDialog messageDialogHandler;
    protected PageToast toastHandler;
    protected RetryView retryHandler;
    protected PageStateListener dataEmptyHandler;

    private PageTaskHost task;
    protected StatusBar statusBar;
    private SwipeBackHelper swipeBackHelper;

    /**
     * The helper exists only if swipe back is enabled when beforeViewBind runs. Returning false
     * then leaves it null for the life of the activity, so setSwipeEnabled and the animated back
     * press have no effect.
     */
    private void initSwipeBack() {
        if (!isSwipeBackEnabled()) {
            return;
        }
        swipeBackHelper = new SwipeBackHelper(this, new SwipeBackHelper.Callback() {
            @Override
            public boolean canSwipeBack() {
                // Checked again for each gesture, so an override whose answer changes at runtime
                // can block swiping without removing the helper.
                return isSwipeBackEnabled();
            }

            @Override
            public void onSwipeStart() {

            }

            @Override
            public void onSwipeEnd() {

            }

            @Override
            public void onSwipeProgress(float progress) {

            }
        });
    }

    private void bindViewState() {
        if (getViewModel() == null) {
            return;
        }
        PageViewModel viewState = ((TempViewModel)getViewModel()).viewState;
        if (interceptViewState(viewState)) {
            return;
        }
        ViewStateBinder.bind(getContext(), this, ((TempViewModel)getViewModel()).viewState, this);

        // Copies a result and its extras into this activity's result, then finishes. A null result
        // still finishes the activity if it is not already finishing.
        viewState.observeResult(this, new Observer<ViewResult>() {
            @Override
            public void onChanged(@Nullable ViewResult result) {
                if (result != null) {
                    Intent intent = new Intent();
                    if (result.data != null) {
                        intent.putExtras(result.data);
                    }
                    setResult(result.code, intent);
                }
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    /**
     * 拦截{@link PageViewModel}消息的处理
     * 如果需要自行处理消息，需要继承后重写此方法，并返回true
     */
    protected boolean interceptViewState(PageViewModel viewState) {
        return false;
    }

    /**
     * 是否启用右滑返回
     * 继承并修改此方法的返回值来选择是否启用。
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }


    @Override
    @CallSuper
    public void beforeViewBind() {
        initSwipeBack();
        bindViewState();
    }

    /**
     * Hides the keyboard before the superclass finish. It then cancels this activity's task group
     * if getTask() was ever called and rebuilds the status bar if one was set.
     */
    @Override
    public void finish() {
        hideInputMethod();
        super.finish();
        if (task != null) {
            task.cancelTasks(getGroupName());
        }
        if (statusBar != null) {
            statusBar.build();
        }
    }

    @Override
    public String getGroupName() { return getClass().getName()+hashCode(); }

    @Override
    public PageTaskHost getTask() {
        if (task == null) {
            task = new PageTaskHostImpl(getGroupName());
        }
        return task;
    }

    /**
     * Assumes getViewModel() is non-null; there is no check before the cast.
     */
    public PageViewModel getViewState() {
        return ((TempViewModel)getViewModel()).getViewState();
    }

    @Override
    public void hideInputMethod() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * When a helper exists, back presses animate the page out through scrollToFinish instead of
     * finishing directly. Presses during a running animation are ignored, so the exit is not
     * started twice.
     */
    @Override
    public void onBackPressed() {
        if (swipeBackHelper == null) {
            super.onBackPressed();

            return;
        }
        if (swipeBackHelper.isAnimating()) {
            return;
        }
        swipeBackHelper.scrollToFinish();
    }

    /**
     * 设置右滑返回是否可用。
     * 继承或者页面内使用此方法将右滑功能禁用，后续可通过此方法再次启用
     */
    protected void setSwipeEnabled(boolean enabled) {
        if (swipeBackHelper != null) {
            swipeBackHelper.setEnabled(enabled);
        }
    }
}
