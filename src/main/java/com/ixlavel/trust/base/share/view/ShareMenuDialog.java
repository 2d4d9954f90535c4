/*
 * Shows a bottom grid of share-type keys and reports the user's choice through a callback instead
 * of sharing itself. A Builder holds the activity, the option keys and a ShareCallback, and
 * build() attaches itself to a new dialog and shows it with showDialog. A tap on a key reports
 * (false, key). The cancel button and a cancel of the dialog each report (true, null). The builder
 * lives only in a field, so an instance the system recreates has none and dismisses itself in
 * onResume.
 */
package com.ixlavel.trust.base.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavel.trust.base.R;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;
import java.util.List;

public class ShareMenuDialog extends BizDialogFragment<BizViewModel> {

    /**
     * Set only by Builder.build before showing. Null after system recreation.
     */
    private Builder builder;
    private GridView gridView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    @Override
    public void bindView(View root) {
        gridView = (GridView) findViewById(R.id.share_gridview);
        // The cancel button is wired here, before afterViewBind checks for a missing builder. The
        // builder is read only when the button is clicked.
        ShapeButton cancelButton = (ShapeButton) findViewById(R.id.cancel);
        // Reports a cancellation with no share type, then closes the dialog.
        cancelButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (builder.callback != null) {
                    builder.callback.onResult(true, null);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // dismiss acts only once the dialog is resumed.
        if (builder == null) {
            dismiss();
        }
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder; it is closed in onResume.
        if (builder == null) {
            return;
        }
        // Null or empty options are replaced by the two defaults. The list is stored back into
        // the builder, so later reads see it too.
        if (builder.options == null || builder.options.isEmpty()) {
            builder.options = defaultShareOptions();
        }
        // More than six options switches the grid to four columns. For example, seven keys fill
        // two rows of four and three. With six or fewer, the layout's own column count stays.
        if (builder.options.size() > 6) {
            gridView.setNumColumns(4);
        }
        // The options list is handed to the adapter at construction, after any replacement with
        // the defaults above.
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(
                builder.activity, R.layout.share_item, builder.options) {
            @Override
            protected void convert(int index, ViewHolder holder, final String item) {
                if (item == null) {
                    return;
                }
                ImageView shareIcon = (ImageView) holder.findView(R.id.share_icon);
                TextView shareTitle = (TextView) holder.findView(R.id.share_title);
                // The tapped key string is reported unchanged as shareType with cancel set to
                // false. Mapping the key to an action is left to the caller.
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.callback != null) {
                            builder.callback.onResult(false, item);
                        }
                        ShareMenuDialog.this.dismiss();
                    }
                });
                // Only these two keys, the defaults, set an icon and title. Other keys leave the
                // item views untouched.
                switch (item) {
                    case "ShareT_WxSession":
                        shareIcon.setImageResource(R.drawable.ic_share_wx);
                        shareTitle.setText("微信好友");
                        break;
                    case "ShareT_WxTimeline":
                        shareIcon.setImageResource(R.drawable.ic_share_wxcircle);
                        shareTitle.setText("朋友圈");
                        break;
                }
            }
        };
        gridView.setAdapter(adapter);
        // Reports a dialog cancel with the same (true, null) result the cancel button sends.
        setCancelListener(new PageDialogFragment.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (builder.callback != null) {
                    builder.callback.onResult(true, null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses a different animation style from ShareDialog. The placement is the same: bottom
        // gravity and full screen width.
        params.windowAnimations = R.style.Animation_DialogBottomAnim;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils.getScreenWidth((Context) getActivity());
    }

    /**
     * Builds a new list on each call, so a builder that stores the defaults never shares the list
     * with another dialog.
     */
    private List<String> defaultShareOptions() {
        List<String> options = new ArrayList<>();
        options.add("ShareT_WxSession");
        options.add("ShareT_WxTimeline");
        return options;
    }

    @Override
    public void onViewModelObserver() {
    }

    /**
     * cancel is true with a null shareType when the user backs out. It is false with the tapped
     * option key when the user makes a choice.
     */
    public interface ShareCallback {
        void onResult(boolean cancel, String shareType);
    }

    public static class Builder {

        private FragmentActivity activity;
        /**
         * Share-type keys in display order. Null or empty is allowed and becomes the two defaults.
         */
        private List<String> options;
        private ShareCallback callback;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setOptions(List<String> options) {
            this.options = options;
            return this;
        }

        public Builder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Shows the dialog right away through showDialog, so callers must not show the returned
         * instance again.
         */
        public ShareMenuDialog build() {
            ShareMenuDialog dialog = new ShareMenuDialog();
            dialog.builder = this;
            dialog.showDialog(activity);
            return dialog;
        }

    }
}
