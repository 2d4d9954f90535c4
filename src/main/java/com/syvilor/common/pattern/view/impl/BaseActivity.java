/*
 * Activity base that wires intent extras, the view model and the layout together in one fixed
 * onCreate sequence. The view model is created, given parameters or restored, and marked
 * initialized, and only then is the layout inflated, bound and observed. New intents merge their
 * extras into the view model's parameters, and instance-state saving is handed to the view model.
 */
package com.syvilor.common.pattern.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.pattern.d.HostContext;
import com.syvilor.common.pattern.d.ViewBinding;
import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMActivity;

public abstract class BaseActivity<VM extends BaseViewModel>
        extends MVVMActivity<VM>
        implements ViewBinding, HostContext {

    private View rootView;

    @NonNull
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    public Bundle getParams(Intent intent) {
        // An intent without extras yields a new empty Bundle, which setParams ignores.
        if (intent != null && intent.getExtras() != null) {
            return intent.getExtras();
        } else {
            return new Bundle();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must come first because it creates the view model that every following
        // step reads.
        super.onCreate(savedInstanceState);
        handleParams(getParams(getIntent()));
        if (getViewModel() != null) {
            // After recreation the saved parameters and view state are restored instead of
            // reapplying the intent; the earlier extras come back through the saved params Bundle.
            if (savedInstanceState != null) {
                getViewModel().restoreState(savedInstanceState);
            } else {
                getViewModel().setParams(getParams(getIntent()));
            }
            if (!getViewModel().isInitialized()) {
                getViewModel().markInitialized();
            }
        }
        beforeViewBind();
        if (rootView == null) {
            // Because this object is an Activity, ViewInflater also calls setContentView with the
            // view it returns.
            rootView = ViewInflater.inflateView(this, getContainerView(), this);
        }
        bindView(rootView);
        afterViewBind(rootView, savedInstanceState);
        if (getViewModel() != null) {
            // Observation starts only after bindView and afterViewBind have finished.
            onViewModelObserver();
            getViewModel().observe();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleParams(getParams(intent));
        if (getViewModel() != null) {
            getViewModel().setParams(getParams(intent));
        }
    }

    protected void handleParams(Bundle params) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (getViewModel() != null) {
            // The view model writes into the same outState that super then fills with the
            // framework's own state.
            getViewModel().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    protected abstract ViewGroup getContainerView();
}
