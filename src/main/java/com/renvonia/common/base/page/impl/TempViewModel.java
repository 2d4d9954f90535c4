/*
 * Base view model that owns the PageViewModel a page observes, plus a lazily created task host
 * grouped under this instance's name. The task group is cancelled when the view model is cleared.
 */
package com.renvonia.common.base.page.impl;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.taskscheduler.task.GroupNamed;
import com.renvonia.common.base.page.state.PageViewModel;
import com.renvonia.common.base.page.task.PageTaskHost;
import com.renvonia.common.base.page.task.PageTaskHostImpl;

public abstract class TempViewModel extends BaseViewModel implements GroupNamed {
    protected PageViewModel viewState;

    private PageTaskHost task;

    public TempViewModel() {
        // Created in the constructor, so viewState is non-null from construction onward.
        viewState = new PageViewModel();
    }

    @Override
    public String getGroupName() {
        // This name differs from the owning page's, so clearing the view model cancels only tasks
        // started through its own getTask().
        return getClass().getName()+hashCode();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (task != null) {
            task.cancelTasks(getGroupName());
        }
    }

    /**
     * Called when the page this view model observes is created; subclasses register for events
     * here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void registerEventBus() {
    }

    public PageViewModel getViewState() {
        return viewState;
    }

    public PageTaskHost getTask() {
        if (task == null) {
            task = new PageTaskHostImpl(getGroupName());
        }
        return task;
    }
}
