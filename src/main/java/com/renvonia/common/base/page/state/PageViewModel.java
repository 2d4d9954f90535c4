/*
 * Turns ViewActions calls into values on Android LiveData channels that a page observes: loading
 * and retry states, visibility, dialogs, error requests, the empty view, results and messages.
 * Callers drive it through the ViewActions methods, and the page subscribes through the observe
 * methods with a LifecycleOwner, so observers receive values only while that owner is active. The
 * three inner holders group the channels; the MessageChannels fields have no observe method here,
 * so the page reads events directly. Because LiveData keeps its latest value, an observer added
 * later still receives the last state, dialog or request.
 */
package com.renvonia.common.base.page.state;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewMessage;
import com.renvonia.common.base.viewstate.ViewResult;
import com.renvonia.common.base.viewstate.ViewState;

public class PageViewModel implements ViewActions {

    public StateChannels stateChannels = new StateChannels();
    public MessageChannels events = new MessageChannels();
    public ResultChannels resultChannels = new ResultChannels();

    /**
     * Uses setValue, so like most setters here it must run on the main thread; LiveData throws
     * otherwise.
     */
    public void postResultEvent(ViewResult result) {
        resultChannels.resultLive.setValue(result);
    }

    public void observeDialog(LifecycleOwner owner, Observer<PageDialog> observer) {
        stateChannels.dialogLive.observe(owner, observer);
    }

    public void observeEmpty(LifecycleOwner owner, Observer<Boolean> observer) {
        stateChannels.emptyLive.observe(owner, observer);
    }

    public void observeResult(LifecycleOwner owner, Observer<ViewResult> observer) {
        resultChannels.resultLive.observe(owner, observer);
    }

    public void observeRetry(LifecycleOwner owner, Observer<Boolean> observer) {
        stateChannels.retryLive.observe(owner, observer);
    }

    public void observeFlag(LifecycleOwner owner, Observer<Boolean> observer) {
        resultChannels.flagLive.observe(owner, observer);
    }

    public void observeState(LifecycleOwner owner, Observer<ViewState> observer) {
        stateChannels.stateLive.observe(owner,observer);
    }

    public void observeVisibility(LifecycleOwner owner, Observer<PageVisibility> observer) {
        stateChannels.visibilityLive.observe(owner, observer);
    }

    public void observeRequests(LifecycleOwner owner, Observer<PageRequest> observer) {
        stateChannels.requestLive.observe(owner, observer);
    }

    @Override
    public void showBusy() {
        // Busy goes out on the retry channel, so it reaches observeRetry observers, not a loading
        // observer.
        stateChannels.retryLive.setValue(true);
    }

    @Override
    public void showLoadingCode(int mode) {
        // Same result as showRefreshing: a visible ViewState with the given mode and the default
        // message.
        stateChannels.stateLive.setValue(ViewState.of(true, mode));
    }

    @Override
    public void showPage() {
        stateChannels.visibilityLive.setValue(new PageVisibility(true));
    }

    @Override
    public void postMessage(ViewMessage message) {
        events.message.setValue(message);
    }

    @Override
    public void hidePage() {
        stateChannels.visibilityLive.setValue(new PageVisibility(false));
    }

    @Override
    public void setBusy(boolean busy) {
        // Written to events.loading, which no observe method here exposes; the page must observe
        // events.loading itself.
        events.loading.setValue(busy);
    }

    @Override
    public void showLoadingDefault() {
        // Posts MODE_LOADING_DIALOG, while showContentLoading posts MODE_LOADING; both carry the
        // default message.
        stateChannels.stateLive.setValue(ViewState.loadingDialog());
    }

    @Override
    public void showErrorCode(int errorCode) {
        // 3 equals PageRequest.TYPE_PAGE, so errors from showErrorCode and showErrorText both
        // request page-style display.
        postErrorCode(3, errorCode);
    }

    @Override
    public void showErrorText(String errorText) {
        postError(3, errorText);
    }

    @Override
    public void hideLoadingState() {
        // Posted with visible false.
        stateChannels.stateLive.setValue(ViewState.of(false, ViewState.MODE_LOADING));
    }

    @Override
    public void hideLoadingCode(int mode) {
        stateChannels.stateLive.setValue(ViewState.of(false, mode));
    }

    @Override
    public void hideLoading() {
        // Mode 0 matches none of ViewState's MODE_ constants, so observers receive a hidden state
        // that names no specific mode.
        stateChannels.stateLive.setValue(ViewState.of(false, 0));
    }

    @Override
    public void hideRetryState() {
        // Posted with visible false.
        stateChannels.stateLive.setValue(ViewState.of(false, ViewState.MODE_RETRY));
    }

    @Override
    public void postError(int dialogType, String errorMsg) {
        // Unlike the other setters this uses postValue, so it may be called from any thread; if
        // several requests are posted before the main thread runs, observers see only the last
        // one.
        stateChannels.requestLive.postValue(new PageRequest(dialogType, errorMsg));
    }

    @Override
    public void postErrorCode(int dialogType, int errorCode) {
        stateChannels.requestLive.postValue(new PageRequest(dialogType, errorCode));
    }

    @Override
    public void postResult(ViewMessage result) {
        // Results given as a ViewMessage go to events.error, separate from the ViewResult channel
        // fed by postResultEvent.
        events.error.setValue(result);
    }

    @Override
    public void showDialog(String message) {
        // Uses the five-argument PageDialog constructor, so buttonIds is an empty array; the
        // dialog is cancelable, has an empty title and a single button label.
        stateChannels.dialogLive.setValue(new PageDialog(true, "", message, new String[]{"确定"}, true));
    }

    @Override
    public void showContentLoading() {
        stateChannels.stateLive.setValue(ViewState.loadingDefault());
    }

    @Override
    public void showRefreshing(int mode) {
        stateChannels.stateLive.setValue(ViewState.of(true, mode));
    }

    @Override
    public void showState(ViewState state) {
        // A null state is ignored. Otherwise the caller's own object is changed and posted, so
        // later changes to it also alter what observers hold.
        if (state != null) {
            state.visible = true;
            stateChannels.stateLive.setValue(state);
        }
    }

    @Override
    public void hideState(ViewState state) {
        if (state != null) {
            state.visible = false;
            stateChannels.stateLive.setValue(state);
        }
    }

    @Override
    public void showDialogWithCancel(String message, boolean showCancel) {
        stateChannels.dialogLive.setValue(new PageDialog(true, "", message, new String[]{"确定"}, showCancel));
    }

    @Override
    public void showOptionsDialog(String message, String[] options, String[] ids) {
        // options and ids are stored by reference, in the order given.
        stateChannels.dialogLive.setValue(new PageDialog(true, "", message, options, ids, true));
    }

    @Override
    public void hideStateCode(int mode) {
        // Same result as hideLoadingCode.
        stateChannels.stateLive.setValue(ViewState.of(false, mode));
    }

    public void clearResult() {
        // Observers registered through observeResult receive this null, so they must handle a null
        // ViewResult.
        resultChannels.resultLive.setValue(null);
    }

    /**
     * Shows the page's empty view.
     */
    public void showEmpty() {
        // Only true is ever set; nothing in this class posts false to emptyLive.
        stateChannels.emptyLive.setValue(true);
    }

    public void postResultCode(int code) {
        // Wraps the code with null data; for example, postResultCode(ViewResult.RESULT_OK) posts a
        // ViewResult with code 0.
        postResultEvent(new ViewResult(code));
    }

    /**
     * Non-static inner classes, so each holder keeps a reference to its PageViewModel.
     */
    public final class StateChannels {
        public MutableLiveData<ViewState> stateLive = new MutableLiveData();
        public MutableLiveData<PageRequest> requestLive = new MutableLiveData();
        public MutableLiveData<PageVisibility> visibilityLive = new MutableLiveData();
        public MutableLiveData<PageDialog> dialogLive = new MutableLiveData();
        public MutableLiveData<Boolean> emptyLive = new MutableLiveData();
        public MutableLiveData<Boolean> retryLive = new MutableLiveData();
    }

    public final class ResultChannels {
        public MutableLiveData<ViewResult> resultLive = new MutableLiveData();
        public MutableLiveData<Boolean> flagLive = new MutableLiveData();
    }

    public final class MessageChannels {
        public MutableLiveData<ViewMessage> message = new MutableLiveData();
        public MutableLiveData<Boolean> loading = new MutableLiveData();
        public MutableLiveData<ViewMessage> error = new MutableLiveData();
    }
}
