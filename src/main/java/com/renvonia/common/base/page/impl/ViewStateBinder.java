/*
 * Subscribes a PageHost to six observable streams of a PageViewModel, all scoped to the given
 * lifecycle owner: loading state, toast requests, message dialogs, retry-view visibility,
 * empty-data visibility and retry events. Each observer ignores null values and turns one stream
 * into calls on the matching host handler.
 */
package com.renvonia.common.base.page.impl;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.renvonia.common.base.page.PageHost;
import com.renvonia.common.base.page.state.PageDialog;
import com.renvonia.common.base.page.state.PageRequest;
import com.renvonia.common.base.page.state.PageViewModel;
import com.renvonia.common.base.page.state.PageVisibility;
import com.renvonia.common.base.viewstate.ViewState;

public class ViewStateBinder {

    static public void bind(Context context, LifecycleOwner owner, PageViewModel viewState, final PageHost host) {

        viewState.observeState(owner, new Observer<ViewState>() {
            @Override
            public void onChanged(@Nullable ViewState viewStatus) {
                // Skipped when the host has no loading view. With visible set, only the retry and
                // loading modes, on the page or in a dialog, show anything; other modes are ignored.
                if (viewStatus != null && host.getLoading() != null) {
                    if (viewStatus.visible) {
                        if (viewStatus.mode == ViewState.MODE_RETRY) {
                            host.getLoading().showMessageWithAction(0, viewStatus.message, viewStatus.requestCode);
                        } else if (viewStatus.mode == ViewState.MODE_LOADING) {
                            host.getLoading().showMessage(0, viewStatus.message);
                        } else if (viewStatus.mode == ViewState.MODE_RETRY_DIALOG) {
                            host.getLoading().showMessageWithAction(1, viewStatus.message, viewStatus.requestCode);
                        } else if (viewStatus.mode == ViewState.MODE_LOADING_DIALOG) {
                            host.getLoading().showMessage(1, viewStatus.message);
                        }
                    } else {
                        host.getLoading().show();
                        host.getLoading().hide();
                    }
                }

            }
        });

        viewState.observeRequests(owner, new Observer<PageRequest>() {
            @Override
            public void onChanged(@Nullable PageRequest pageRequest) {
                if (pageRequest != null) {
                    // A code other than -1 goes to showWithDuration with the type. A code of -1
                    // marks a text request, which is shown through showWithIcon with the text.
                    if (pageRequest.code != -1) {
                        host.getToast().showWithDuration(pageRequest.type, pageRequest.code);
                    } else {
                        host.getToast().showWithIcon(pageRequest.type, pageRequest.text);
                    }
                }
            }
        });

        viewState.observeDialog(owner, new Observer<PageDialog>() {
            @Override
            public void onChanged(@Nullable PageDialog data) {
                // Non-cancelable dialog requests are ignored. A choice dialog needs both button
                // labels and button ids, so two labels with zero ids falls back to showMessage
                // with just the message.
                if (data != null && data.cancelable) {
                    if (data.buttons.length > 0 && data.buttonIds.length > 0) {
                        host.getMessageDialog().showChoiceDialog(data.title, data.message, data.buttons, data.buttonIds);
                    } else {
                        host.getMessageDialog().showMessage(data.message);
                    }
                }
            }
        });

        viewState.observeVisibility(owner, new Observer<PageVisibility>() {
            @Override
            public void onChanged(@Nullable PageVisibility visibility) {
                // Visibility drives the retry handler's onShow and onHide; a host without a retry
                // view skips the update.
                if (visibility != null && host.getRetry() != null) {
                    if (visibility.visible) {
                        host.getRetry().onShow();
                    } else {
                        host.getRetry().onHide();
                    }
                }
            }
        });

        viewState.observeEmpty(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean empty) {
                // The empty-data handler follows the same pattern: true shows it, false hides it,
                // and a missing handler skips the update.
                if (empty != null && host.getDataEmpty() != null) {
                    if (empty) {
                        host.getDataEmpty().onShow();
                    } else {
                        host.getDataEmpty().onHide();
                    }
                }
            }
        });

        viewState.observeRetry(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean retry) {
                // Only a true retry event acts, by hiding the soft keyboard; false or null is
                // ignored.
                if (retry != null && retry) {
                    host.hideInputMethod();

                }
            }
        });

    }
}
