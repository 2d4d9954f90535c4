/*
 * Produces a page's root view from its ViewBinding: it inflates the layout id into the given
 * container, or uses a prebuilt content view, or falls back to the container's root.
 */
package com.syvilor.common.pattern.view.impl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.pattern.d.ViewBinding;

public class ViewInflater {

    private static View inflate(Context context, @Nullable ViewGroup container, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    public static View inflateView(Context context, @Nullable ViewGroup container, @NonNull ViewBinding viewBinding) {
        int layoutId = viewBinding.getLayoutId();
        View rootView = null;
        // A positive layout id takes priority over getContentView. Inflating with attachToRoot
        // false lets the container supply layout params. The view is then added with MATCH_PARENT
        // FrameLayout params, and the result becomes the container's topmost ancestor instead of
        // the inflated view.
        if (layoutId > 0) {
            rootView = inflate(context, container, layoutId);
            if (container != null) {
                // 考虑父容器传递过来的属性
                container.addView(rootView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
            if (container != null) {
                // 考虑是根节点布局素材
                rootView = container.getRootView();
            }
        } else if (viewBinding.getContentView() != null) {
            rootView = viewBinding.getContentView();
        } else if (container != null) {
            rootView = container.getRootView();
        }
        // 特殊情况的处理
        if (viewBinding instanceof Activity) {
            ((Activity) viewBinding).setContentView(rootView);
        }
        // Returns null when there is no positive layout id, no content view and no container; for
        // an Activity binding, setContentView has already received this same view.
        return rootView != null ? rootView : null;
    }
}
