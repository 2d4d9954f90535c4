/*
 * Base for tab pages. It wraps each page's view in a FloatLayout and turns tab visibility into
 * view model calls. onCreateView builds the layout, binds the view and starts the view model's
 * observe, while onViewCreated and onDestroyView track whether the view exists. Visibility changes
 * reach dispatchVisibility, which acts only when both the view and a view model exist: on visible
 * it applies the status bar, calls showLoading and loadAd, and on hidden it calls hideLoading.
 */
package com.ixlavel.trust.home.tab.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.floating.FloatingAdLoader;
import com.ixlavel.trust.home.marketing.floating.view.FloatLayout;
import com.syvilor.common.pattern.view.impl.ViewInflater;
import com.zallara.ff.base.page.BizFragment;

public abstract class BaseTabFragment<VM extends BaseTabViewModel>
        extends BizFragment<VM>
        implements TabHost {

    private FloatLayout floatLayout;
    private boolean viewCreated = false;
    /**
     * Starts FALSE, so nothing is dispatched until a visible signal arrives.
     */
    private Boolean visible = Boolean.FALSE;
    protected FloatingAdLoader statusBarHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeViewBind();
        // A new FloatLayout is added to the container each time the view is created, and the root
        // view is inflated into it.
        floatLayout = new FloatLayout(getActivity());
        getContainerView().addView(floatLayout, new FrameLayout.LayoutParams(-1, -1));
        if (null == this.rootView) {
            this.rootView = ViewInflater.inflateView(getContext(), floatLayout, this);
        }
        bindView(this.rootView);
        afterViewBind(this.rootView, savedInstanceState);

        if (null != getViewModel()) {
            // The observed flag keeps onViewModelObserver from being repeated when the view is
            // recreated, while observe is called on every creation.
            if (!this.observed) {
                this.observed = true;
                onViewModelObserver();
            }
            getViewModel().observe();
        }
        return this.rootView;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // Created here because it needs floatLayout, which onCreateView sets before it calls
        // afterViewBind; subclasses that override this must call super.
        statusBarHelper = new FloatingAdLoader(getContext(), floatLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the flag before dispatching lets a visibility change that arrived before the
        // view existed take effect now.
        viewCreated = true;
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        if (!viewCreated || getViewModel() == null) {
            return;
        }
        if (visible) {
            applyStatusBar();
            getViewModel().showLoading();
            statusBarHelper.loadAd(getPageName());
        } else {
            getViewModel().hideLoading();
        }
    }

    public abstract String getPageName();

    protected boolean isStatusPaddingVisible() {
        return true;
    }

    @ColorInt
    protected int getStatusPaddingColor() {
        return 0xFFFFFFFF;
    }

    protected boolean isStatusBarDark() {
        return true;
    }

    protected void applyStatusBar() {
        // Without an activity there is no status_padding_view to look up.
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().findViewById(R.id.status_padding_view);
        view.setVisibility(isStatusPaddingVisible() ? View.VISIBLE : View.GONE);
        if (isStatusPaddingVisible()) {
            getStatusBar().setPaddingView(view, getStatusPaddingColor()).setLightMode(isStatusBarDark()).build();
        } else {
            getStatusBar().setLightMode(isStatusBarDark()).build();
        }
    }

    public void setVisibleState(boolean state) {
        if (visible != state) {
            visible = state;
            dispatchVisibility();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != visible) {
            visible = isVisibleToUser;
            dispatchVisibility();
        }
    }
}
