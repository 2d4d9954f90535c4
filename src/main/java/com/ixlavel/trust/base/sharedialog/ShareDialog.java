/*
 * Shows a bottom share panel in which each grid item is a ShareParams channel. Tapping one hands
 * the builder's ShareRequest and ShareCallback to ShareHelper.share and closes the panel.
 * ShareDialogBuilder collects the activity, the callback and the content, and build() attaches
 * itself to a new dialog and shows it under SHARE_DIALOG_TAG. The channel list comes from the
 * request's own channel names when it has any, and otherwise from every known share. The cancel
 * button only closes the panel and does not notify the callback. A dialog restored by the system
 * has no builder and closes itself.
 */
package com.ixlavel.trust.base.sharedialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.R;
import com.renvonia.common.adapter.AbstractListAdapter;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.umeng.share.ShareHelper;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.ShareRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的分享面板
 */
public class ShareDialog extends BizDialogFragment<BizViewModel> {

    /**
     * Fragment tag passed to showWithTag when the panel is shown.
     */
    public static final String SHARE_DIALOG_TAG = "share_dialog";
    private GridView gridView;
    private ShapeButton cancelButton;
    /**
     * Set only by ShareDialogBuilder.build; it is null on a recreated dialog.
     */
    private ShareDialogBuilder builder;

    /**
     * 创建一个ShareDialog的构建器
     */
    public static ShareDialogBuilder createBuilder(FragmentActivity activity) {
        return new ShareDialogBuilder(activity);
    }

    public static class ShareDialogBuilder {
        private FragmentActivity activity;
        private ShareCallback listener;
        private ShareRequest content;

        public ShareDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setListener(ShareCallback listener) {
            this.listener = listener;
            return this;
        }

        public ShareDialogBuilder setContent(ShareRequest content) {
            this.content = content;
            return this;
        }

        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog();
            dialog.builder = this;

            dialog.showWithTag(activity, SHARE_DIALOG_TAG);
            return dialog;
        }
    }

    /**
     * Maps names to ShareParams in input order, dropping any name getShare does not know and
     * keeping duplicates. If none of the names is known, for example when every name is
     * misspelled, the result is getAllShares instead of an empty list.
     */
    private List<ShareParams> resolveChannels(List<String> channels) {
        List<ShareParams> shares = new ArrayList<>();
        for (String ch : channels) {
            if (ShareParams.getShare(ch) != null) {
                shares.add(ShareParams.getShare(ch));
            }
        }
        if (shares.isEmpty()) {
            return ShareParams.getAllShares();
        } else {
            return shares;
        }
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
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder; it is closed in onResume.
        if (builder == null) {
            return;
        }
        // The adapter starts without data; setData below supplies the ShareParams list.
        final AbstractListAdapter<ShareParams, ViewHolder> adapter = new BaseListAdapter<ShareParams>(builder.activity, R.layout.share_item) {
            @Override
            protected void convert(int position, ViewHolder holder, final ShareParams params) {
                if (params != null) {
                    ImageView icon = (ImageView) holder.findView(R.id.share_icon);
                    TextView title = (TextView) holder.findView(R.id.share_title);
                    holder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the share with the builder's content and listener, then
                            // closes the panel.
                            ShareHelper.share(getActivity(), params, builder.content, builder.listener);
                            dismiss();
                        }
                    });
                    // The icon and title come straight from the ShareParams entry.
                    icon.setImageResource(params.iconRes);
                    title.setText(params.title);
                }
            }
        };

        //分享频道，默认全部分享
        //只要传了分享频道，就只分享该传的平台
        if (builder.content != null && builder.content.builder.channels != null && builder.content.builder.channels.size() > 0) {
            adapter.setData(resolveChannels(builder.content.builder.channels));
        } else {
            adapter.setData(ShareParams.getAllShares());
        }

        gridView.setAdapter(adapter);

        cancelButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Cancel closes the panel without calling the ShareCallback.
                dismiss();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
    }

    @Override
    public void bindView(View view) {
        // Both views are stored here for afterViewBind to configure.
        gridView = (GridView) findViewById(R.id.share_gridview);
        cancelButton = (ShapeButton) findViewById(R.id.cancel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the window at the bottom at full screen width, with a bottom animation style
        // whose name differs from the one ChannelPickerDialog uses.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogBottomAnim;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ScreenUtils.getScreenWidth(getActivity());
    }
}
