/*
 * Plain Fragment base with the same onCreate parameter flow as the DialogFragment base. It never
 * clears its root view, calls onViewModelObserver at most once per instance, and calls the view
 * model's observe on every view creation. The HostContext methods are met by Fragment's own
 * methods with the same signatures.
 */
package com.syvilor.common.pattern.view.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.pattern.d.HostContext;
import com.syvilor.common.pattern.d.ViewBinding;
import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMLegacyFragment;

public abstract class BaseLazyFragment<VM extends BaseViewModel>
        extends MVVMLegacyFragment<VM>
        implements ViewBinding, HostContext {

    /**
     * Set the first time onCreateView runs with a view model, so onViewModelObserver fires once
     * per fragment instance even if the view is created several times.
     */
    protected boolean observed = false;
    protected View rootView;

    @Override
    @Nullable
    public final <T extends View> T findViewById(int id) {
        // Goes through getRootView, so a subclass that overrides getRootView changes where lookups
        // happen, while this method itself cannot be overridden.
        if (getRootView() != null) {
            return getRootView().findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public Bundle ensureBundle(Bundle arguments) {
        return arguments != null ? arguments : new Bundle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(ensureBundle(getArguments()));
        if (getViewModel() != null) {
            if (savedInstanceState != null) {
                getViewModel().restoreState(savedInstanceState);
            } else {
                getViewModel().setParams(ensureBundle(getArguments()));
            }
            if (!getViewModel().isInitialized()) {
                getViewModel().markInitialized();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeViewBind();
        // Nothing here clears rootView, so after the first inflation later onCreateView calls
        // return the same view without inflating.
        if (rootView == null) {
            rootView = ViewInflater.inflateView(getContext(), getContainerView(), this);
        }
        bindView(rootView);
        afterViewBind(rootView, savedInstanceState);
        if (getViewModel() != null) {
            if (!observed) {
                observed = true;
                onViewModelObserver();
            }
            // Unlike the guarded hook above, observe runs on every view creation.
            getViewModel().observe();
        }
        return rootView;
    }

    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (getViewModel() != null) {
            // The view model writes into the same outState before super adds the fragment's own
            // state.
            getViewModel().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    protected abstract ViewGroup getContainerView();
}
