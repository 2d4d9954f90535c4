package com.zallara.ff.base.page;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renvonia.common.base.page.impl.TempViewModel;
import com.syvilor.common.taskscheduler.task.GroupNamed;
import com.zallara.ff.base.app.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

/**
 * ViewModel 基类，可以抽取通用函数
 */
public abstract class BizViewModel extends TempViewModel implements GroupNamed {


    @CallSuper
    @Override
    public void registerEventBus() {
        // Runs after the parent's registration; overrides must call super.
        super.registerEventBus();
        EventBusHelper.register(this);
    }

    /**
     * Unregisters on the ON_DESTROY event of whichever lifecycle this object observes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void unRegisterEventBus() {
        EventBusHelper.unregister(this);
    }

    /**
     * Called from the pages' retry-click handlers.
     */
    protected void reloadData() {
    }

    /**
     * Runs onInit once, when the page first hands over its params.
     */
    @Override
    public void markInitialized() {
        if (!isInitialized()) {
            super.markInitialized();
            onInit();
        }
    }

    /**
     * Loads the page's data when the view model is first set up; the params are already there.
     */
    protected void onInit() {
    }

    /**
     * Called by pull-to-refresh; reloads the data unless a subclass refreshes otherwise.
     */
    public void refresh() {
        reloadData();
    }

    /**
     * 事件总线默认订阅函数，默认不实现
     *
     * @param event 实现类需要处理的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(BusEvent event) {

    }

    protected Context getAppContext() {
        return AppContext.getAppContext();
    }
}
