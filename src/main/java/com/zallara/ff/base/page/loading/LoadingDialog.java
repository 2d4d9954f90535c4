package com.zallara.ff.base.page.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallara.ff.base.R;

/**
 * Shows a caller-supplied view centred in R.layout.loading_container. Call setContent before the
 * first show.
 */
public class LoadingDialog extends Dialog {

    private View contentView;

    private boolean contentAdded = false;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initContent() {
        // contentView must be non-null and have no parent, or addView throws.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.loading_container, null);
        FrameLayout container = content.findViewById(R.id.fl_loading_root_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(contentView, layoutParams);
        setContentView(content);
    }

    /**
     * Returns this so calls can chain.
     */
    public LoadingDialog setContent(View contentView) {
        if (this.contentView != contentView) {
            contentAdded = false;
        }
        this.contentView = contentView;
        return this;
    }

    @Override
    public void show() {
        // The content view is attached on the first show after it is set
        if(!contentAdded) {
            // The flag is set before initContent, so if it throws, later shows skip it. A
            // different view passed to setContent is attached on the next show.
            contentAdded = true;
            initContent();
        }
        super.show();
    }
}
