/*
 * Base view model that keeps two Bundles, the accumulated launch parameters and the saved view
 * state, and pushes both into its inject targets' annotated fields through BundleInjector. The
 * hosting page calls setParams on first creation, restoreState after recreation, and saveState
 * when instance state is saved.
 */
package com.syvilor.common.pattern.mvvm.impl;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.syvilor.common.pattern.c.StatefulViewModel;
import com.syvilor.common.pattern.inject.BundleInjector;

/**
 * [ViewModel基类]<br>
 * <p>
 * 备注：
 * 1. ViewModel 具备存储参数的能力
 */
public abstract class BaseViewModel extends ViewModel implements StatefulViewModel {

    private boolean viewInitialized = false;
    /**
     * Holds every parameter received so far; saveState writes it out whole, so restoreState can
     * inject it again after recreation.
     */
    private Bundle params = new Bundle();
    private Bundle viewStates = new Bundle();

    @Override
    public void restoreState(@Nullable Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            setParams(bundle.getBundle("bundle_key_params"));
            // Params are injected before view state, so when both carry the same key, the saved
            // view-state value is the one left in the field.
            viewStates = bundle.getBundle("bundle_key_viewStates");
            BundleInjector.injectObjects(getInjectTargets(), viewStates);
        }
    }

    @Override
    public void saveState(@Nullable Bundle bundle) {
        if (bundle != null) {
            bundle.putBundle("bundle_key_params", params);
            // Field values are copied into viewStates only at save time, so this Bundle reflects
            // the targets as of the last save.
            BundleInjector.saveObjects(getInjectTargets(), viewStates);
            bundle.putBundle("bundle_key_viewStates", viewStates);
        }
    }

    @Override
    public void setParams(@Nullable Bundle model) {
        if (model != null && !model.isEmpty()) {
            // putAll merges: a later call overwrites earlier values for the same keys and keeps
            // the other keys. A null or empty bundle changes nothing and injects nothing.
            this.params.putAll(model);
            BundleInjector.injectObjects(getInjectTargets(), model);
        }
    }

    /**
     * 当前ViewModel关联的LifecycleOwner界面声明周期销毁时会被调用
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public Bundle getViewStates() {
        return viewStates;
    }

    public Bundle getParams() {
        return params;
    }

    public boolean isInitialized() {
        return viewInitialized;
    }

    @CallSuper
    public void markInitialized() {
        if (!viewInitialized) {
            viewInitialized = true;
        }
    }

    /**
     * Called by the page each time its views are bound; subclasses observe their data here.
     */
    @Override
    public void observe() {
    }

    @Override
    public Object[] getInjectTargets() {
        return new Object[]{this};
    }

}
