/*
 * Base dialog fragment that connects a TempViewModel's PageViewModel to the page handlers and
 * turns a posted ViewResult into an activity result followed by dismissal. beforeViewBind starts
 * the bindings and installs the back-key handler. showFor and showWithTag add the fragment to an
 * activity. A lazily created PageTaskHost, keyed by getGroupName, is cancelled in onDestroy. A
 * pending DismissListener fires from the dialog's dismiss callback or from onDestroy, whichever
 * runs first.
 */
package com.renvonia.common.base.page.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.PageHost;
import com.renvonia.common.base.page.PageStateListener;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.base.page.state.PageViewModel;
import com.renvonia.common.base.page.task.PageTaskHost;
import com.renvonia.common.base.page.task.PageTaskHostImpl;
import com.renvonia.common.base.viewstate.ViewResult;
import com.syvilor.common.pattern.view.impl.BaseFragment;
import com.syvilor.common.taskscheduler.task.GroupNamed;
import com.syvilor.common.util.KeyboardUtils;

public abstract class PageDialogFragment<VM extends TempViewModel> extends BaseFragment<VM> implements Dismissible, PageHost, OnRetryClickListener, DialogInterface.OnKeyListener, GroupNamed {

    protected LoadingView loadingHandler;
    protected MessageDialog messageDialogHandler;
    protected PageToast toastHandler;
    protected RetryView retryHandler;
    protected PageStateListener dataEmptyHandler;
    protected CancelListener cancelListener;
    private DismissListener dismissListener;
    protected StatusBar statusBar;

    /**
     * Created on the first getTask() call and null until then, so onDestroy cancels nothing for a
     * dialog that never asked for its task host.
     */
    private PageTaskHost task;

    /**
     * Returns without observing anything when there is no view model or when interceptViewState
     * claims the state. Otherwise ViewStateBinder handles the display streams and the observer
     * below handles results, all tied to this fragment's lifecycle.
     */
    private void bindViewState() {
        if (getViewModel() == null) {
            return;
        }
        PageViewModel viewState = ((TempViewModel)getViewModel()).viewState;
        if (interceptViewState(viewState)) {
            return;
        }
        ViewStateBinder.bind(getContext(), this, ((TempViewModel)getViewModel()).viewState, this);

        // Copies the result code and any extras into the host activity's result, then closes only
        // the dialog, not the activity. Dismissal also runs for a null result while the activity
        // is present and not finishing.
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
                    dismiss();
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
     * Overrides must call super, or no view state is observed and the back key is not intercepted.
     * getDialog() must already exist at this point.
     */
    @Override
    @CallSuper
    public void beforeViewBind() {
        bindViewState();
        getDialog().setOnKeyListener(this);
    }

    /**
     * The request is dropped unless the fragment is resumed and its activity is alive and not
     * finishing, so a dismiss requested while paused never takes effect later.
     */
    @Override
    public void dismiss() {
        if (isResumed() && getActivity() != null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getDialog() == null || !getDialog().isShowing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Gives each instance its own name, the class name followed by the hash code. For example,
     * pkg.LoginDialog with hash code 12345 gives "pkg.LoginDialog12345".
     */
    @Override
    public String getGroupName() {
        return getClass().getName()+hashCode();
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
     * Runs after the superclass teardown. It fires the DismissListener here if it is still pending
     * because the dialog hook was never installed or never ran, then clears it so it cannot fire
     * twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusBar != null) {
            statusBar.build();
        }
        if (task != null) {
            task.cancelTasks(getGroupName());
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    /**
     * 拦截返回键以取消对话框
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any back-key event is consumed when the dialog is cancelable: the cancel listener
        // receives the current dialog, then dismiss() applies its resumed checks. Other keys, or a
        // non-cancelable dialog, return false so default handling continues.
        boolean isBackPressed = keyCode == KeyEvent.KEYCODE_BACK;
        if (isBackPressed && isCancelable()) {
            if (cancelListener != null) {
                cancelListener.onCancel(getDialog());
            }

            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The hook is installed only if a DismissListener was set before the view was created; a
        // listener set later is reached only through onDestroy.
        if (dismissListener != null) {
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                        dismissListener = null;
                    }
                    // Replacing the dialog's dismiss listener would bypass this fragment's own
                    // onDismiss, so the call is forwarded after the listener runs.
                    PageDialogFragment.this.onDismiss(dialog);
                }
            });
        }
    }

    /**
     * 显示fragment
     * 已添加或者Activity正在结束时，都不会执行显示方法
     */
    protected void showFor(FragmentActivity activityInstance) {
        // The isAdded check stops a second add of the same instance. Committing with state loss
        // allowed lets the dialog show even after the activity saved its state, and the simple
        // class name serves as the tag.
        if (activityInstance.isFinishing() || isAdded()) {
            return;
        }
        FragmentTransaction transition = activityInstance.getSupportFragmentManager().beginTransaction();
        transition.add(this, getClass().getSimpleName());
        transition.commitAllowingStateLoss();
    }

    /**
     * 显示fragment
     */
    protected void showWithTag(FragmentActivity activityInstance, String tag) {
        // Uses the same guards and commit as showFor, but with a caller-chosen tag so several
        // instances of one class can be told apart.
        if (activityInstance.isFinishing() || isAdded()) {
            return;
        }
        FragmentTransaction transition = activityInstance.getSupportFragmentManager().beginTransaction();
        transition.add(this, tag);
        transition.commitAllowingStateLoss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    protected StatusBar getPageHook() {
        return null;
    }

    /**
     * 对话框消失回调事件
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 对话框按返回键取消回调事件
     */
    public interface CancelListener {
        void onCancel(Dialog dialog);
    }

}
