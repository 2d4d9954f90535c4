/*
 * Wraps either a ready view or a layout resource as a panel; createView returns the view when one
 * was given and otherwise inflates the layout.
 */
package com.renvonia.common.panel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PanelHolder：直接持有视图或布局
 */
public class DefaultPanelHolder implements PanelHolder {
    private int layoutRes = 4;
    private View view;

    public DefaultPanelHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public DefaultPanelHolder(View view) {
        this.view = view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        if (view != null) return view;
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public View getView() {
        // Returns only a supplied view; null for the layout form.
        return view;
    }
}
