/*
 * Shows a bottom-anchored, full-width list picker whose rows, selection marker, title and row
 * gravity all come from a BottomListBuilder. BottomListBuilder.build attaches itself to a new
 * dialog and shows it at once. bindView finds the views, then afterViewBind fills the title,
 * adapter and list height from the builder. A row tap reports the row index and its text to the
 * ItemSelectListener and dismisses. The cancel view calls the optional BottomCancelListener and
 * dismisses. A dialog that comes back without a builder closes itself in onResume.
 */
package com.zallara.ff.base.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageTextSizes;

import java.util.List;

/**
 * 底部弹出框
 */
public class BottomListDialog extends BizDialogFragment<BizViewModel> implements AdapterView.OnItemClickListener {
    /**
     * Used by build as the fragment tag, not as the visible title.
     */
    public static final String DEFAULT_TITLE = "底部弹出框";
    private ListView listView;
    /**
     * Assigned only by BottomListBuilder.build, so it stays null when the fragment is recreated
     * without going through the builder.
     */
    private BottomListBuilder builder;
    private TextView titleView;
    private View topView;
    /**
     * Also read by convert to find the last row and by onItemClick to look up the tapped item.
     */
    private BaseListAdapter<? extends Object> adapter;
    /**
     * Invoked only by the cancel view's click handler, not by other ways the dialog closes.
     */
    private BottomCancelListener cancelButtonListener;

    public static BottomListDialog.BottomListBuilder createBuilder(FragmentActivity activity) {
        return new BottomListBuilder(activity);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////
    public static class BottomListBuilder {

        private List<? extends Object> items;
        /**
         * The row whose position equals this value shows the currentMode marker; the default 0
         * marks the first row.
         */
        private int selectedIndex = 0;
        private String title;
        private ItemSelectListener itemListener;
        /**
         * Applied to the text view of every row in convert.
         */
        private int gravity = Gravity.CENTER;
        private FragmentActivity activity;

        BottomListBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public BottomListDialog.BottomListBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BottomListDialog.BottomListBuilder setItems(int selectedIndex, List<? extends Object> items, ItemSelectListener listener) {
            this.selectedIndex = selectedIndex;
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        public BottomListDialog.BottomListBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The builder is assigned before showWithTag so that afterViewBind can read it. The dialog
         * is returned already shown, and it is always cancelable.
         */
        public BottomListDialog build() {
            BottomListDialog dialog = new BottomListDialog();
            dialog.builder = this;
            dialog.showWithTag(this.activity, DEFAULT_TITLE);
            dialog.setCancelable(true);
            return dialog;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();
        // dismiss acts only once the dialog is resumed.
        if (builder == null) {
            dismiss();
        }
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder; it is closed in onResume.
        if (builder == null) {
            return;
        }
        // The top view is made visible only for a non-empty title; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(builder.title)) {
            topView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
            titleView.setTextSize(PageTextSizes.getInstance().getTitleSize());
            titleView.setTextColor(PageColors.getInstance().getSubTextColor());
        }
        adapter = new BaseListAdapter(getContext(),
                R.layout.item_dialog_common_bottom_list, builder.items) {
            @Override
            protected void convert(int position, ViewHolder holder, Object item) {
                View current = holder.findView(R.id.currentMode);
                // Rows are recycled, so both branches must set visibility. For example, with
                // selectedIndex 2 only position 2 shows the marker.
                if (builder.selectedIndex == position) {
                    current.setVisibility(View.VISIBLE);
                } else {
                    current.setVisibility(View.GONE);
                }
                TextView textView = ((TextView) holder.findView(R.id.text));
                // Strings and ListDialogItem text are both rendered as HTML. Any other item type
                // is only logged, and its text view is left as it was.
                if (item instanceof String) {
                    textView.setText(HtmlText.toSpanned(String.valueOf(item)));
                } else if (item instanceof ListDialogItem) {
                    textView.setText(HtmlText.toSpanned(((ListDialogItem) item).getText()));
                } else {
                    LogUtil.debug("传入数据类型不符, 请数据模型实现ListDialogItem接口");
                }
                PageColors colors = PageColors.getInstance();
                PageTextSizes fonts = PageTextSizes.getInstance();
                textView.setTextColor(colors.getTitleColor());
                textView.setTextSize(fonts.getBodySize());
                textView.setGravity(builder.gravity);
                // The separator is hidden on the last row. For example, with 3 items getCount() -
                // 1 is 2, so position 2 gets GONE and positions 0 and 1 stay VISIBLE.
                holder.findView(R.id.bottom_line).setVisibility(adapter.getCount() - 1 != position ? View.VISIBLE : View.GONE);
            }
        };
        try {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so six or fewer items size the list to
            // its content.
            int height = -2;
            if (builder.items.size() > 6) {
                // Above six items the height is capped at five and a half rows. At density 3 a row
                // is 150 px, giving (int)(5.5 * 150) = 825 px.
                height = (int) (5.5 * getItemHeightPx(this.getContext()));
            }
            // -1 is MATCH_PARENT for the width. If anything in this block throws, the list keeps
            // its layout params from the layout file.
            listView.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
        } catch (Exception e) {
        }
        listView.setAdapter(adapter);
        // Without an item listener, taps on rows do nothing.
        if (builder.itemListener != null) {
            listView.setOnItemClickListener(this);
        }
    }

    /**
     * Converts a 50 dp row height to pixels, rounding to nearest. For example, density 2.75 gives
     * 137.5 + 0.5 = 138 px. It returns -2 when there is no context.
     */
    private int getItemHeightPx(Context context) {
        if (context == null) {
            return -2;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * 50 + 0.5f);
    }

    @Override
    public void bindView(View baseView) {
        // These three views are used by afterViewBind, so binding has to happen before it.
        listView = ((ListView) findViewById(R.id.list_view));
        topView = findViewById(R.id.top);
        titleView = (TextView) findViewById(R.id.title);
        // The cancel view notifies cancelButtonListener first and then dismisses.
        View cancelView = baseView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelButtonListener!=null){
                    cancelButtonListener.onCancel();
                }
                BottomListDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_bottom_list;
    }

    /**
     * Pins the window to the bottom edge, spans it across the screen width and applies the bottom
     * slide animation style.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.windowAnimations = R.style.DialogBottomAnim;
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ScreenUtils.getScreenWidth(getContext());
        }
    }

    /**
     * The label passed on is the String itself or ListDialogItem.getText(), and an empty string
     * for any other type. The listener runs before dismiss, so it can still use the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (builder.itemListener != null) {
            Object data = adapter.getItem(i);
            String label = "";
            if (data instanceof String) {
                label = String.valueOf(data);
            } else if (data instanceof ListDialogItem) {
                label = ((ListDialogItem) data).getText();
            }
            builder.itemListener.onItemSelected(this, i, label);
            dismiss();
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    public interface ItemSelectListener {
        void onItemSelected(Dismissible dialog, int which, String text);
    }

    /**
     * The listener is read only when the cancel view is clicked, so it can be set on the dialog
     * that build returns.
     */
    public BottomListDialog setCancelButtonListener(BottomCancelListener cancelButtonListener) {
        this.cancelButtonListener = cancelButtonListener;
        return this;
    }

    public interface BottomCancelListener {
        void onCancel();
    }
}
