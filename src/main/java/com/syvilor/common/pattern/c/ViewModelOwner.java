/*
 * Lets a page expose its view model and a hook for registering observers.
 */
package com.syvilor.common.pattern.c;

/**
 * [ViewModel的依附类C组件]（可选）
 * VM = ViewModel
 */
public interface ViewModelOwner<VM extends StatefulViewModel> {
    VM getViewModel();

    void onViewModelObserver();
}
