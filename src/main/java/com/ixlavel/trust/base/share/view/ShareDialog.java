/*
 * Shows share platforms in a grid along the bottom of the screen and starts a share when one is
 * tapped. A Builder collects the activity, the content and a listener, and build() attaches itself
 * to a new dialog and shows it under a fixed tag. afterViewBind fills the grid with the platform
 * names from the content's config, mapped through SharePlatform.fromName, or with
 * SharePlatform.defaults(). Tapping a platform passes the platform, the content and the listener
 * to ShareHelper.share and then dismisses the dialog.
 */
package com.ixlavel.trust.base.share.view;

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
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.umeng.share.ShareHelper;
import com.zallara.ff.base.umeng.share.SharePlatform;
import com.zallara.ff.base.umeng.share.listener.ShareListener;
import com.zallara.ff.base.umeng.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BizDialogFragment<BizViewModel> {

    /**
     * Tag given to show() in Builder.build when the dialog is added.
     */
    public static final String shareDialogTag = "share_dialog";

    /**
     * Set only by Builder.build, so an instance the system recreates starts with null and closes
     * itself.
     */
    private Builder builder;

    private GridView gridView;
    private ShapeButton cancelButton;

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void bindView(View root) {
        gridView = (GridView) findViewById(R.id.share_gridview);
        cancelButton = (ShapeButton) findViewById(R.id.cancel);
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
        // convert binds one grid cell for each SharePlatform in the data set below.
        final BaseListAdapter<SharePlatform> adapter = new BaseListAdapter<SharePlatform>(builder.activity,
                R.layout.share_item) {
            @Override
            protected void convert(int index, ViewHolder holder, final SharePlatform item) {
                if (item == null) {
                    return;
                }
                ImageView shareIcon = (ImageView) holder.findView(R.id.share_icon);
                TextView shareTitle = (TextView) holder.findView(R.id.share_title);
                // The click handler captures this cell's item and reads builder.content and
                // builder.listener at click time, so a null content or listener is passed on as
                // null.
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.share(ShareDialog.this.getActivity(), item, builder.content, builder.listener);
                        ShareDialog.this.dismiss();
                    }
                });
                shareIcon.setImageResource(item.iconRes);
                shareTitle.setText(item.title);
            }
        };
        // Configured platforms are used only when the content, its platform list and at least one
        // entry are all present. If the content is null, or the list is null or empty, the cell
        // data comes from SharePlatform.defaults().
        if (builder.content != null
                && builder.content.config.platforms != null
                && builder.content.config.platforms.size() > 0) {
            adapter.setData(resolveShareItems(builder.content.config.platforms));
        } else {
            adapter.setData(SharePlatform.defaults());
        }
        gridView.setAdapter(adapter);
        cancelButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so getDialog() is available here to place the window at
        // the bottom, full screen width, with the slide animation style.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.DialogBottomAnim;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils.getScreenWidth((Context) getActivity());
    }

    // Unknown platform names are skipped; falls back to the default platforms if none match.
    private List<SharePlatform> resolveShareItems(List<String> items) {
        List<SharePlatform> result = new ArrayList<>();
        // Example: for ["a", "b"] where only "b" resolves, the result is [b]. If neither resolves,
        // the result is the defaults.
        for (String item : items) {
            if (SharePlatform.fromName(item) != null) {
                result.add(SharePlatform.fromName(item));
            }
        }
        return result.isEmpty() ? SharePlatform.defaults() : result;
    }

    @Override
    public void onViewModelObserver() {
    }

    /**
     * Collects what the dialog needs. The activity is required because it is both the adapter
     * context and the host passed to show().
     */
    public static class Builder {

        private FragmentActivity activity;
        private ShareContent content;
        private ShareListener listener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setContent(ShareContent content) {
            this.content = content;
            return this;
        }

        public Builder setListener(ShareListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates, links and shows the dialog in one step. Callers get back an instance that is
         * already showing.
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog();
            dialog.builder = this;
            dialog.show(activity, shareDialogTag);
            return dialog;
        }
    }

}
