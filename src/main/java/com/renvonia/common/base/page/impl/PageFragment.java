/*
 * Base lazily loaded fragment that observes its TempViewModel's PageViewModel through
 * ViewStateBinder. A posted ViewResult sets the host activity's result and finishes that activity.
 * Its task host is created on demand and cancelled in onDestroy, and getActivityViewModel exposes
 * the view model of an MVVMActivity host.
 */
package com.renvonia.common.base.page.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.PageHost;
import com.renvonia.common.base.page.PageStateListener;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.base.page.state.PageViewModel;
import com.renvonia.common.base.page.task.PageTaskHost;
import com.renvonia.common.base.page.task.PageTaskHostImpl;
import com.renvonia.common.base.viewstate.ViewResult;
import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMActivity;
import com.syvilor.common.pattern.view.impl.BaseLazyFragment;
import com.syvilor.common.taskscheduler.task.GroupNamed;
import com.syvilor.common.util.KeyboardUtils;

public abstract class PageFragment<VM extends TempViewModel> extends BaseLazyFragment<VM> implements PageHost, OnRetryClickListener, GroupNamed {

    protected TitleBar titleBar;
    protected LoadingView loadingHandler;
    protected MessageDialog messageDialogHandler;
    protected PageToast toastHandler;
    protected RetryView retryHandler;
    protected PageStateListener dataEmptyHandler;
    protected PageTaskHost task;

    private void bindViewState() {
        if (getViewModel() == null) {
            return;
        }
        PageViewModel viewState = ((TempViewModel) getViewModel()).viewState;
        if (interceptViewState(viewState)) {
            return;
        }
        ViewStateBinder.bind(getContext(), this, ((TempViewModel) getViewModel()).viewState, this);

        // Unlike the dialog variant, a result finishes the whole host activity. The finish also
        // runs for a null result while the activity is present and not finishing.
        viewState.observeResult(this, new Observer<ViewResult>() {
            @Override
            public void onChanged(@Nullable ViewResult result) {
                if (result != null && getActivity() != null) {
                    Intent intent = new Intent();
                    if (result.data != null) {
                        intent.putExtras(result.data);
                    }
                    getActivity().setResult(result.code, intent);
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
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
     * Overrides must call super, otherwise none of the view-state streams are observed.
     */
    @Override
    @CallSuper
    public void beforeViewBind() {
        bindViewState();
    }

    /**
     * Class name plus hash code, so two instances of the same fragment class cancel only their own
     * tasks.
     */
    @Override
    public String getGroupName() {
        return getClass().getName() + hashCode();
    }

    @Override
    public PageTaskHost getTask() {
        if (task == null) {
            task = new PageTaskHostImpl(getGroupName());
        }
        return task;
    }

    @Override
    public void hideInputMethod() {
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * Cancels only when getTask() was called at least once, because the host is created lazily.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancelTasks(getGroupName());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch that reaches the root view, so taps on empty areas
        // do not pass through to views of a page underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The cast is unchecked, so the caller's T must match the activity's view model type or a
     * ClassCastException occurs where the result is used. Returns null when there is no activity
     * or it is not an MVVMActivity.
     */
    @Nullable
    public <T extends BaseViewModel> T getActivityViewModel() {
        if (getActivity() instanceof MVVMActivity) {
            return (T)((MVVMActivity)getActivity()).getViewModel();
        }
        return null;
    }
}
