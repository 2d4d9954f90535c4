/*
 * A list dialog anchored to the bottom of the screen. A builder collects the title, items,
 * selected index, text gravity and a selection listener, and build() attaches itself to a new
 * dialog and shows it at once. When the view is bound, the dialog reads those values to show the
 * optional title, fill a ListAdapter that marks the selected row, and cap the list height for long
 * lists. Tapping a row reports its position and text to the listener and closes the dialog. The
 * cancel button calls the optional cancel listener before closing. Without a builder, as after
 * system recreation, nothing is filled and the dialog dismisses itself on resume.
 */
package com.zallara.ff.base.page.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.ListAdapter;
import com.renvonia.common.adapter.ViewHolderHelper;
import com.renvonia.common.base.page.PageDialog;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.theme.ColorTheme;
import com.zallara.ff.base.page.theme.SizeTheme;

import java.util.List;

/**
 * @Description: 从屏幕底部弹出的列表对话框
 */
public class CommonBottomListDialog extends BizDialogFragment<BizViewModel> implements AdapterView.OnItemClickListener {

    /**
     * Set only by build(). Null means the dialog was not created through the builder, which both
     * afterViewBind and onResume check.
     */
    private CommonBottomListDialog.CommonBottomListBuilder builder;
    private ListAdapter<? extends Object> adapter;
    private ListView listView;
    private View topView;
    private TextView titleView;
    /**
     * Read at click time, so setting it on the dialog that build() returns still takes effect.
     */
    private CancelListener cancelListener;


    /**
     * Fragment tag passed to show in build().
     */
    public static final String TAG = "底部弹出框";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // Bottom gravity, full screen width and the bottom animation style make the window sit
            // along the lower edge of the screen.
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.windowAnimations = R.style.DialogBottomAnim;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_bottom_list;
    }

    @Override
    public void bindView(View view) {
        listView = (ListView) findViewById(R.id.list_view);
        topView = findViewById(R.id.top);
        titleView = (TextView) findViewById(R.id.title);
        // Found on the root view passed in, unlike the other views. A click always dismisses,
        // whether or not a cancel listener is set.
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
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
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder; it is closed in onResume.
        if (builder == null) {
            return;
        }
        // The title row is changed only when the title is non-empty.
        if (!TextUtils.isEmpty(builder.title)) {
            topView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
            titleView.setTextSize(SizeTheme.getInstance().getTitleTextSize());
            titleView.setTextColor(ColorTheme.getInstance().getSecondaryTextColor());
        }

        // Uses the raw ListAdapter type so rows of any element type can be bound. Each row's item
        // type is checked at bind time.
        adapter = new ListAdapter(getContext(), R.layout.item_dialog_common_bottom_list, builder.items) {
            @Override
            protected void bindItem(int position, ViewHolderHelper helper, Object item) {
                View currentModeView = helper.getView(R.id.currentMode);
                //标记当前选中项
                if (builder.selectedIndex == position) {
                    currentModeView.setVisibility(View.VISIBLE);
                } else {
                    currentModeView.setVisibility(View.GONE);
                }

                TextView textView = (TextView) helper.getView(R.id.text);
                // Strings and DialogTextItem are rendered through HtmlText. Any other type only
                // logs an error and leaves the text unset.
                if (item instanceof String) {
                    textView.setText(HtmlText.toSpanned(String.valueOf(item)));
                } else if (item instanceof DialogTextItem) {
                    DialogTextItem dialogItem = (DialogTextItem) item;
                    textView.setText(HtmlText.toSpanned(dialogItem.getText()));
                } else {
                    LogUtil.error("传入数据类型不符, 请数据模型实现ListDialogItem接口");
                }
                textView.setTextColor(ColorTheme.getInstance().getPrimaryTextColor());
                textView.setTextSize(SizeTheme.getInstance().getContentTextSize());
                textView.setGravity(builder.gravity);
                // The separator under the last row is hidden so the list does not end with a line.
                helper.getView(R.id.bottom_line).setVisibility(adapter.getCount() - 1 == position ? View.GONE : View.VISIBLE);
            }
        };
        try {
            // -2 is WRAP_CONTENT, which is kept for six items or fewer. From seven items on, the
            // height is five and a half rows. At density 3, one row is (int)(50*3+0.5) = 150 px
            // and the list is 825 px, so half of the sixth row shows at the edge.
            int height = -2;
            if (builder.items.size() > 6) {
                height = (int) (getItemHeight(getContext()) * 5.5);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            listView.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }

        listView.setAdapter(adapter);
        // Rows are tappable only when a listener was given.
        if (builder.listener != null) {
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (builder.listener != null) {
            Object dialogItem = adapter.getItem(position);
            // Items of any other type are reported with an empty string.
            String itemStr = "";
            if (dialogItem instanceof String) {
                itemStr = String.valueOf(dialogItem);
            } else if (dialogItem instanceof DialogTextItem) {
                itemStr = ((DialogTextItem) dialogItem).getText();
            }
            builder.listener.onItemSelected(this, position, itemStr);
            // The listener runs before the dismiss, so it receives the dialog while it is still
            // showing.
            dismiss();
        }
    }

    public static class CommonBottomListBuilder {

        private FragmentActivity activity;
        private String title;
        private List<? extends Object> items;
        /**
         * Gravity for the row text. It stays centered unless setGravity changes it.
         */
        private int gravity = Gravity.CENTER;
        private ItemSelectListener listener;
        private int selectedIndex = 0;

        /**
         * Package-private, so code outside this package goes through newBuilder.
         */
        CommonBottomListBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public CommonBottomListDialog.CommonBottomListBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonBottomListDialog.CommonBottomListBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Items may be Strings or DialogTextItem. A null listener leaves the rows untappable.
         */
        public CommonBottomListDialog.CommonBottomListBuilder setItems(int selectedIndex, List<? extends Object> items, ItemSelectListener listener) {
            this.selectedIndex = selectedIndex;
            this.items = items;
            this.listener = listener;
            return this;
        }

        /**
         * Shows the dialog before returning it, then makes it cancelable, so any setup on the
         * returned dialog happens after show was requested.
         */
        public CommonBottomListDialog build() {
            CommonBottomListDialog dialog = new CommonBottomListDialog();
            dialog.builder = this;
            dialog.show(activity, TAG);
            dialog.setCancelable(true);
            return dialog;
        }

    }

    public CommonBottomListDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public interface ItemSelectListener {
        void onItemSelected(PageDialog dialog, int position, String itemText);
    }

    public interface CancelListener {
        void onCancel();
    }


    public static CommonBottomListDialog.CommonBottomListBuilder newBuilder(FragmentActivity activity) {
        return new CommonBottomListBuilder(activity);
    }

    @Override
    public void onViewModelObserver() {

    }

    private int getItemHeight(Context context) {
        if (context == null) {
            return -2;
        }
        // Converts 50 dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
        return (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
