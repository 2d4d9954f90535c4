/*
 * Bottom-anchored single-choice dialog. A builder holds the options, initial selection and
 * listener, then creates the fragment, shows it and makes it non-cancelable. Once views are bound,
 * afterViewBind copies the selection into the fragment, fills a ListView whose row taps move the
 * selection and redraw, and sizes the list; the cancel and confirm views report to the listener
 * and then dismiss. A fragment rebuilt without a builder skips setup and closes itself on resume.
 */
package com.ixlavel.trust.base.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.R;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class RadioBottomDialog extends BizDialogFragment<BizViewModel> {

    /**
     * onConfirm receives this dialog, the index and the option from getSelectedOption, which is
     * null when nothing is selected or the list is null or empty.
     */
    public interface RadioBottomListener {
        void onConfirm(Dismissible dialog, int selectedIndex, Option option);

        void onCancel();
    }

    public static class RadioBottomBuilder {
        private RadioBottomListener listener;
        private List<Option> options;
        /**
         * -1 means no row starts selected; setOptions always uses it.
         */
        private int selectedIndex = -1;
        private FragmentActivity activity;

        RadioBottomBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public RadioBottomBuilder setOptionsAndSelection(int selectedIndex, List<Option> options, RadioBottomListener listener) {
            this.selectedIndex = selectedIndex;
            this.options = options;
            this.listener = listener;
            return this;
        }

        public RadioBottomBuilder setOptions(List<Option> options, RadioBottomListener listener) {
            setOptionsAndSelection(-1, options, listener);
            return this;
        }

        /**
         * Nothing is put into arguments, so this builder reference is the fragment's only source
         * of options and listener.
         */
        public RadioBottomDialog build() {
            RadioBottomDialog dialog = new RadioBottomDialog();
            dialog.builder = this;
            dialog.showFor(activity);
            dialog.setCancelable(false);
            return dialog;
        }
    }

    public static RadioBottomBuilder newBuilder(FragmentActivity activity) {
        return new RadioBottomBuilder(activity);
    }

    private RadioBottomBuilder builder;
    private ListView listView;
    private BaseListAdapter<Option> adapter;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Working selection, seeded from the builder and changed by row taps; the builder's own value
     * stays as it was.
     */
    private int selectedIndex;


    /**
     * Returns null for a null or empty list or a negative index; an index past the end is clamped
     * to the last option and stored back, so index 5 with three options becomes 2.
     */
    private Option getSelectedOption() {
        if (null == builder.options || builder.options.isEmpty()) {
            return null;
        }

        if (selectedIndex < 0) {
            return null;
        }

        if (selectedIndex > (builder.options.size() - 1)) {
            selectedIndex = builder.options.size() - 1;
        }
        return builder.options.get(selectedIndex);
    }

    /**
     * Shared by cancel and confirm, which are told apart by identity; other views do nothing. The
     * listener is optional and the dialog is dismissed either way.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == cancelView) {
                if (null != builder.listener) {
                    builder.listener.onCancel();
                }
                dismiss();
            } else if (v == confirmView) {
                if (null != builder.listener) {
                    // The index argument is evaluated before getSelectedOption runs, so it carries
                    // the value from before any clamping.
                    builder.listener.onConfirm(RadioBottomDialog.this, selectedIndex, getSelectedOption());
                }
                dismiss();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // dismiss acts only once the dialog is resumed.
        if (null == builder) {
            dismiss();
        }
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder; it is closed in onResume.
        if (null == builder) {
            return;
        }
        selectedIndex = builder.selectedIndex;
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);

        adapter = new BaseListAdapter<Option>(getContext(), R.layout.view_radio_bottom_dialog_option_item, builder.options) {
            @Override
            protected void convert(int position, ViewHolder holder, Option item) {
                TextView desc = holder.findView(R.id.tv_radio_bottom_dialog_option_item_desc);
                ImageView imageView = holder.findView(R.id.iv_radio_bottom_dialog_option_item_selected);
                // Highlight colour and check mark follow the fragment's selectedIndex, so the
                // redraw after a tap moves them to the tapped row.
                if (selectedIndex == position) {
                    desc.setTextColor(UICompatUtils.getColor(RadioBottomDialog.this.getContext(), R.color.color_01));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    desc.setTextColor(UICompatUtils.getColor(RadioBottomDialog.this.getContext(), R.color.color_03));
                    imageView.setVisibility(View.INVISIBLE);
                }

                // A null item or empty desc is shown as an empty string.
                String descStr = "";
                if (item != null && StringUtils.isNotEmpty(item.desc)) {
                    descStr = item.desc;
                }
                desc.setText(descStr);

                View line = holder.findView(R.id.view_radio_bottom_dialog_option_item_line);
                // The divider is hidden under the last row only.
                if (position == builder.options.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // Each redraw installs a new listener capturing this row's position; a tap updates
                // the selection and redraws all rows, while the listener hears of it only on
                // confirm.
                holder.getView().setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });
            }
        };

        listView.setAdapter(adapter);

        // More than six options caps the list at 5.5 item heights, so with a 100 px item dimension
        // it would be 550 px tall; six or fewer wrap their content. Any exception here leaves the
        // layout's own size in place.
        try {
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (builder.options.size() > 6) {
                height = (int) (UICompatUtils.getDimension(getContext(), R.dimen.height_item_52) * 5.5);
            }
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            listView.setLayoutParams(params);
        } catch (Exception ex) {
            // ignore
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_radio_bottom;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window attributes object is changed in place to set the bottom animation style,
        // bottom gravity and full screen width.
        Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        // 当window不为空时
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.DialogBottomAnim;
            params.gravity = Gravity.BOTTOM;
            params.width = ScreenUtils.getScreenWidth(getContext());
        }
    }

    @Override
    public void onViewModelObserver() {
        // Not monitor
    }

    @Override
    public void bindView(View view) {
        cancelView = findViewById(R.id.tv_radio_bottom_cancel);
        confirmView = findViewById(R.id.tv_radio_bottom_confirm);
        listView = findViewById(R.id.lv_radio_bottom_options);
    }
}
