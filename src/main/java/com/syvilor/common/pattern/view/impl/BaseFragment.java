/*
 * DialogFragment base that splits the page setup across lifecycle callbacks. onCreate feeds
 * arguments or restored state into the view model. onCreateView inflates the layout once into the
 * container the subclass supplies and starts observation, and onDestroy detaches and drops the
 * root view. Instance-state saving goes through the view model.
 */
package com.syvilor.common.pattern.view.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.pattern.d.ViewBinding;
import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMFragment;

public abstract class BaseFragment<VM extends BaseViewModel>
        extends MVVMFragment<VM>
        implements ViewBinding {

    private View rootView;

    @Override
    @Nullable
    public <T extends View> T findViewById(int id) {
        // Returns null before the first onCreateView and after onDestroy, when rootView is unset.
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public Bundle ensureBundle(Bundle arguments) {
        // Missing arguments become an empty Bundle, so handleArguments and setParams never receive
        // null.
        return arguments != null ? arguments : new Bundle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(ensureBundle(getArguments()));
        if (getViewModel() != null) {
            if (savedInstanceState != null) {
                // savedInstanceState is non-null only after recreation, and then the restored
                // state takes the place of injection from arguments.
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
        if (rootView == null) {
            // The container parameter of onCreateView is not used; inflation goes through
            // getContainerView. An existing rootView is reused when the view is created again
            // before onDestroy.
            rootView = ViewInflater.inflateView(getContext(), getContainerView(), this);
        }
        bindView(rootView);
        afterViewBind(rootView, savedInstanceState);
        if (getViewModel() != null) {
            // Both observer hooks run on every onCreateView, so a view created again runs them
            // again.
            onViewModelObserver();
            getViewModel().observe();
        }
        return rootView;
    }

    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The root is removed from its parent and cleared, so the fragment holds no view tree
        // after destruction and a later inflation starts fresh.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
            this.rootView = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (getViewModel() != null) {
            getViewModel().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    protected abstract ViewGroup getContainerView();

}
