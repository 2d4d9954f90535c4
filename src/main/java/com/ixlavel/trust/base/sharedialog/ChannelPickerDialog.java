/*
 * Shows a bottom dialog in which the user only chooses a channel name, without sharing anything.
 * ChannelPickerBuilder gathers the activity, the channel list and a listener, and build() attaches
 * itself to a new dialog and shows it. bindView finds the grid and wires the cancel button, and
 * afterViewBind fills the grid from the builder's channels. A tap reports (false, channel) to the
 * listener, while the cancel button or cancelling the dialog reports (true, null). The builder
 * lives only in memory, so a dialog restored by the system has none and closes itself.
 */
package com.ixlavel.trust.base.sharedialog;

import android.app.Dialog;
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
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 不带分享，只选择频道
 */
public class ChannelPickerDialog extends BizDialogFragment<BizViewModel> {
    private GridView gridView;
    /**
     * Set only by ChannelPickerBuilder.build; it is null on a recreated dialog.
     */
    private ChannelPickerBuilder builder;

    /**
     * 创建一个ChannelPickerDialog的构建器
     */
    public static ChannelPickerBuilder createBuilder(FragmentActivity activity) {
        return new ChannelPickerBuilder(activity);
    }

    public interface ChannelPickerListener {
        void onResult(boolean isCancel, String channel);
    }

    /**
     * Collects the options before the dialog is shown; the dialog reads its fields directly after
     * build.
     */
    public static class ChannelPickerBuilder {
        private FragmentActivity activity;
        private ChannelPickerListener listener;
        private List<String> channels;

        public ChannelPickerBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ChannelPickerBuilder setListener(ChannelPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public ChannelPickerBuilder setChannels(List<String> channels) {
            this.channels = channels;
            return this;
        }

        public ChannelPickerDialog build() {
            ChannelPickerDialog dialog = new ChannelPickerDialog();
            // Attached before showing so that the view callbacks can read the channels and the
            // listener.
            dialog.builder = this;

            dialog.showFor(activity);
            return dialog;
        }
    }

    /**
     * Used when no channels are given: these are the two channel names that convert gives an icon
     * and a title.
     */
    private List<String> defaultChannels() {
        List<String> defaultChannels = new ArrayList<>();
        defaultChannels.add("ShareT_WxSession");
        defaultChannels.add("ShareT_WxTimeline");
        return defaultChannels;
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

        // A null or empty list falls back to the defaults, so the grid always has items.
        if (builder.channels == null || builder.channels.isEmpty()) {
            builder.channels = defaultChannels();
        }

        // For example, 7 channels give four columns, while six or fewer keep the layout's column
        // count.
        if (builder.channels.size() > 6) {
            gridView.setNumColumns(4);
        }

        // The adapter is built over builder.channels, so the items follow that list one to one and
        // in its order.
        final AbstractListAdapter<String, ViewHolder> adapter = new BaseListAdapter<String>(builder.activity, R.layout.share_item, builder.channels) {
            @Override
            protected void convert(int position, ViewHolder holder, final String channel) {
                if (channel != null) {
                    ImageView icon = (ImageView) holder.findView(R.id.share_icon);
                    TextView title = (TextView) holder.findView(R.id.share_title);

                    holder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap reports the chosen name as not cancelled, then closes the
                            // dialog.
                            if (builder.listener != null) {
                                builder.listener.onResult(false, channel);
                            }
                            dismiss();
                        }
                    });

                    // Only the two default names get an icon and a title here; any other name
                    // keeps what the item layout shows.
                    switch (channel) {
                        case "ShareT_WxSession":
                            icon.setImageResource(R.drawable.ic_share_wx);
                            title.setText("微信好友");
                            break;
                        case "ShareT_WxTimeline":
                            icon.setImageResource(R.drawable.ic_share_wxcircle);
                            title.setText("朋友圈");
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        gridView.setAdapter(adapter);

        // Reports a cancel with a null channel when the dialog is cancelled.
        setCancelListener(new PageDialogFragment.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (builder.listener != null) {
                    builder.listener.onResult(true, null);
                }
            }
        });
    }

    @Override
    public void onViewModelObserver() {
    }

    @Override
    public void bindView(View view) {
        // gridView must be set here because afterViewBind configures it.
        gridView = (GridView) findViewById(R.id.share_gridview);
        ShapeButton cancelButton = (ShapeButton) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DebounceClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                // The cancel button reports (true, null) and then closes the dialog.
                if (builder.listener != null) {
                    builder.listener.onResult(true, null);
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pins the window to the bottom at full screen width, using the style's window animation.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.Animation_DialogBottomAnim;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ScreenUtils.getScreenWidth(getActivity());
    }
}
