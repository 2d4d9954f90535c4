/*
 * Plain Fragment variant of the same setup: in onCreate it resolves the view model class from the
 * first type argument, gets the fragment-scoped instance and registers it on the fragment
 * lifecycle.
 */
package com.syvilor.common.pattern.mvvm.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.syvilor.common.pattern.c.ViewModelOwner;

/**
 * 本页所有的子类界面都遵循MVVM模式
 */
public abstract class MVVMLegacyFragment<VM extends BaseViewModel>
        extends Fragment
        implements ViewModelOwner<VM> {

    private VM viewModel;

    @Override
    public VM getViewModel() {
        return viewModel;
    }

    /**
     * Because super.onCreate runs first, the view model already exists when a subclass's onCreate
     * continues after its own super call; on failure it stays null.
     */
    protected void initViewModel() {
        try {
            Class clazz = GenericTypes.getTypeArgument(this, 0);
            if (clazz != null) {
                viewModel = (VM) ViewModelProviders.of(this).get(clazz);
                getLifecycle().addObserver(viewModel);
            }
        } catch (Exception e) {
            // 无法创建ViewModel时忽略
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }
}
