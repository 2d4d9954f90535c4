/*
 * Abstract base for product views built on BaseLinearLayout and typed by the data they show:
 * subclasses implement setData for one value of P. The three constructors only forward to super,
 * and onViewBound is overridden as empty so subclasses need not override it.
 */
package com.ixlavel.trust.invest.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.syvilor.common.ui.base.BaseLinearLayout;

public abstract class BaseProductView<P> extends BaseLinearLayout {

    public BaseProductView(Context context) {
        super(context);
    }

    public BaseProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onViewBound(View view) {

    }

    public abstract void setData(P productInfo);
}
