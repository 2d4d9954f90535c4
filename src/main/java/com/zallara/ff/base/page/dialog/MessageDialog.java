/*
 * Shows a centered alert with an optional title, either a message or an adapter-backed list, and
 * zero to three buttons, all configured by MessageDialogBuilder. build attaches the builder to a
 * new dialog and shows it. bindView then locates the title and the ViewStubs, and afterViewBind
 * inflates only the stubs the builder calls for. Pre-draw listeners fix the title and message
 * gravity once their size is known. The message listener also measures how many lines the text
 * needs to choose its styling. Button and list callbacks return a boolean that decides whether the
 * dialog dismisses.
 */
package com.zallara.ff.base.page.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.R;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageTextSizes;

public class MessageDialog extends BizDialogFragment<BizViewModel> implements AdapterView.OnItemClickListener {
    private TextView titleView;
    private View divider;
    /**
     * Each stub can be inflated only once; afterViewBind inflates at most one button stub, chosen
     * by the button count.
     */
    private ViewStub twoButtonStub, singleButtonStub, threeButtonStub;
    private ViewStub listStub;
    private ViewStub contentStub;

    /**
     * Assigned by MessageDialogBuilder.build before the dialog is shown; every lifecycle method
     * below reads it.
     */
    private MessageDialogBuilder builder;

    /**
     * Filled at the start of afterViewBind; setupButton and contentSize depend on them being set.
     */
    private PageColors colors;
    private PageTextSizes fonts;

    ///////////////////////////////////////////////////////////////////////////
    // 静态方法
    ///////////////////////////////////////////////////////////////////////////
    public static MessageDialogBuilder createBuilder(FragmentActivity activity) {
        return new MessageDialogBuilder(activity);
    }

    /**
     * Estimates how many lines the message takes at its text size by measuring each "\n"-separated
     * line against the content width. It relies on the view already being measured, so it is only
     * called from a pre-draw listener. The gravity and text size it changes are put back before it
     * returns.
     */
    private boolean fitsInLines(TextView textView, String message, int targetLines) {
        int old = textView.getGravity();
        float textSize = textView.getTextSize();
        textView.setGravity(Gravity.LEFT);
        // The measuring paint is switched to the size the message is drawn with, so the widths
        // match what will be shown.
        textView.setTextSize(contentSize());

        Paint paint = textView.getPaint();
        // Only the space inside the horizontal padding is available to text.
        int width = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Each explicit line break starts a new line. Trailing newlines add nothing, because
        // String.split drops trailing empty strings, and an empty line in the middle counts as one
        // line.
        String[] lines = message.split("\n");

        int numLines = 0;
        for (String line : lines) {
            float lineWidth = paint.measureText(line);
            // For example, with width 300 a 700 px line counts 2 + 1 = 3 lines, and a 600 px line
            // counts 2 + 0 = 2.
            if (lineWidth <= width) {
                numLines++;
            } else {
                // 超宽的行按折行后的行数累计
                numLines += (int) (lineWidth / width) + (lineWidth % width > 0 ? 1 : 0);
            }
        }
        boolean fits = numLines <= targetLines;

        // getTextSize returns pixels, so the original size is restored in px rather than in the sp
        // unit set above.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(old);
        return fits;
    }

    /**
     * The message's text size in sp: the builder's content size when set, else the body size.
     */
    private int contentSize() {
        return builder.contentSize > 0 ? builder.contentSize : fonts.getBodySize();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        colors = PageColors.getInstance();
        fonts = PageTextSizes.getInstance();

        titleView.setTextColor(colors.getTitleColor());
        titleView.setTextSize(fonts.getTitleSize());
        divider.setBackgroundColor(colors.getDividerColor());
        // With no buttons, a single primary-colored 确定 button appears that only dismisses.
        if (builder.buttons == null || builder.buttons.length <= 0) {
            ShapeButton button = (ShapeButton) singleButtonStub.inflate().findViewById(R.id.dialog_btn);
            setupButton("确定", colors.getPrimaryColor(), button);
            button.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    dismiss();
                }
            });
        } else {
            // For one button, the dialog dismisses only when the button's onClick returns true.
            if (builder.buttons.length == 1) {
                //设置事件一致
                final DialogButton dialogButton = builder.buttons[0];
                ShapeButton button = (ShapeButton) singleButtonStub.inflate().findViewById(R.id.dialog_btn);
                setupButton(dialogButton.getText(), colors.getPrimaryColor(), button);
                button.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        boolean checked = dialogButton.onClick(MessageDialog.this);
                        if (checked) {
                            dismiss();
                        }
                    }
                });


            } else if (builder.buttons.length == 2) {
                // For two buttons, the left one uses the sub-text color and the right one uses its
                // own getTextColor.
                View view = twoButtonStub.inflate();
                View line = view.findViewById(R.id.view_dialog_common_two_btn_line);
                line.setBackgroundColor(colors.getDividerColor());
                final DialogButton leftDialogButton = builder.buttons[0];
                final ShapeButton leftButton = (ShapeButton) view.findViewById(R.id.dialog_btn_left);
                setupButton(leftDialogButton.getText(), colors.getSubTextColor(), leftButton);
                leftButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        boolean checked = leftDialogButton.onClick(MessageDialog.this);
                        if (checked) {
                            dismiss();
                        }
                    }
                });

                final DialogButton rightDialogButton = builder.buttons[1];
                final ShapeButton rightButton = (ShapeButton) view.findViewById(R.id.dialog_btn_right);
                setupButton(rightDialogButton.getText(), rightDialogButton.getTextColor(), rightButton);
                rightButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        boolean checked = rightDialogButton.onClick(MessageDialog.this);
                        if (checked) {
                            dismiss();
                        }
                    }
                });
            } else if (builder.buttons.length == 3) {
                // For three buttons, left and center use the sub-text color and the right one uses
                // its own color. More than three buttons inflate no button row.
                View view = threeButtonStub.inflate();
                View leftLine = view.findViewById(R.id.view_dialog_common_three_btn_left_line);
                View rightLine = view.findViewById(R.id.view_dialog_common_three_btn_right_line);
                leftLine.setBackgroundColor(colors.getDividerColor());
                rightLine.setBackgroundColor(colors.getDividerColor());

                final DialogButton leftDialogButton = builder.buttons[0];
                final ShapeButton leftButton = (ShapeButton) view.findViewById(R.id.dialog_btn_left);
                setupButton(leftDialogButton.getText(), colors.getSubTextColor(), leftButton);
                leftButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        boolean checked = leftDialogButton.onClick(MessageDialog.this);
                        if (checked) {
                            dismiss();
                        }
                    }
                });

                final DialogButton centerDialogButton = builder.buttons[1];
                final ShapeButton centerButton = (ShapeButton) view.findViewById(R.id.dialog_btn_center);
                setupButton(centerDialogButton.getText(), colors.getSubTextColor(), centerButton);
                centerButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        boolean checked = centerDialogButton.onClick(MessageDialog.this);
                        if (checked) {
                            dismiss();
                        }
                    }
                });

                final DialogButton rightDialogButton = builder.buttons[2];
                final ShapeButton rightButton = (ShapeButton) view.findViewById(R.id.dialog_btn_right);
                setupButton(rightDialogButton.getText(), rightDialogButton.getTextColor(), rightButton);
                rightButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        boolean checked = rightDialogButton.onClick(MessageDialog.this);
                        if (checked) {
                            dismiss();
                        }
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.VISIBLE);
            // The line count is known only after layout, so gravity is chosen in a one-shot
            // pre-draw listener that removes itself first. Returning false cancels this draw pass,
            // so the next pass draws with the new gravity.
            titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (titleView.getLineCount() == 1) {
                        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        titleView.setGravity(0);
                    }
                    return false;
                }
            });
            titleView.setText(HtmlText.toSpanned(builder.title));
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An adapter takes precedence, so a message set alongside an adapter is not shown.
        if (builder.adapter != null) {
            ListView listView = (ListView) listStub.inflate().findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(colors.getDividerColor()));
            // The dividers are 1 px high.
            listView.setDividerHeight(1);
            listView.setAdapter(builder.adapter);
            if (builder.itemListener != null) {
                // Without an item listener, list taps do nothing.
                listView.setOnItemClickListener(this);
            }
        } else if (builder.message != null) {
            final TextView textView = (TextView) contentStub.inflate().findViewById(R.id.textView);
            // This runs once after measurement. A message that fits on one line is centered;
            // otherwise it is vertically centered and the builder's gravity sets the horizontal
            // alignment. Without a title, a message of at most two lines is styled like a title,
            // in the title color and bold, and longer messages use the sub-text color in normal
            // weight.
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (fitsInLines(textView, builder.message.toString(), 1)) {
                        //支持居中显示
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        textView.setGravity(Gravity.CENTER_VERTICAL | builder.gravity);
                    }
                    if (TextUtils.isEmpty(builder.title)) {
                        if (fitsInLines(textView, builder.message.toString(), 2)) {
                            textView.setTextSize(contentSize());
                            textView.setTextColor(colors.getTitleColor());
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            textView.setTextSize(contentSize());
                            textView.setTextColor(colors.getSubTextColor());
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                    return false;
                }
            });
            // The size and color are set before the first layout so the measured width, and the
            // pre-draw checks built on it, use the final text size.
            textView.setTextSize(contentSize());
            textView.setTextColor(colors.getSubTextColor());
            // The message is rebuilt as HTML spans with the builder's link listener and paint
            // styler.
            textView.setText(HtmlText.buildSpanned(builder.message.toString(), builder.textClickListener, builder.textStyle));
            //自带超链接的跳转
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void bindView(View baseView) {
        titleView = (TextView) findViewById(R.id.dialog_title);

        singleButtonStub = (ViewStub) findViewById(R.id.singleBtnViewStub);
        twoButtonStub = (ViewStub) findViewById(R.id.twoBtnViewStub);
        threeButtonStub = (ViewStub) findViewById(R.id.threeBtnViewStub);
        contentStub = (ViewStub) findViewById(R.id.textContent);
        listStub = (ViewStub) findViewById(R.id.listViewContent);
        divider = findViewById(R.id.view_dialog_line);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Touches outside never close this dialog; the builder's cancelable flag still decides
        // whether it can be cancelled.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Button labels are parsed as HTML and use the title text size, so fonts must already be set.
     */
    private void setupButton(String text, @ColorInt int textColor, ShapeButton button) {
        button.setText(HtmlText.toSpanned(text));
        button.setTextColor(textColor);
        button.setTextSize(fonts.getTitleSize());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The listener's return value decides dismissal: true closes the dialog, false keeps it
        // open.
        if (builder.itemListener != null) {
            boolean dismiss = builder.itemListener.onListItemClick(this, adapterView, i);
            if (dismiss) {
                dismiss();
            }
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    public interface DialogButton {
        /**
         * 当点击按钮时调用
         * 如果不需要dismiss，请返回false
         */
        boolean onClick(Dismissible dialog);

        /**
         * 获取按钮文字
         */
        String getText();

        /**
         * 获取按钮文字颜色
         */
        @ColorInt
        int getTextColor();

        /**
         * 是否为破坏性(不可逆)操作
         */
        boolean isDestructive();
    }

    public interface DialogCancelListener {
        void onCancel(DialogInterface dialog);
    }

    public interface ListItemClickListener {
        /**
         * 返回true表示完成交互，将要dismiss之
         */
        boolean onListItemClick(Dismissible dialog, AdapterView<?> adapterView, int position);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////

    public static class MessageDialogBuilder {
        private CharSequence message;
        private String title;
        private DialogButton[] buttons;
        private BaseAdapter adapter;
        private ListItemClickListener itemListener;
        private HtmlText.LinkClickListener textClickListener;
        private HtmlText.TextPaintStyler textStyle;
        /**
         * Passed to setCancelable in build; it defaults to true.
         */
        boolean cancelable = true;
        /**
         * ORed with CENTER_VERTICAL for messages longer than one line. The default 0 adds no
         * horizontal gravity flags.
         */
        private int gravity = 0;
        /**
         * Message text size in sp; zero or negative keeps the body size.
         */
        private int contentSize;
        private FragmentActivity activity;

        private MessageDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public MessageDialogBuilder setButtons(DialogButton... buttons) {
            this.buttons = buttons;
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setTextStyle(HtmlText.TextPaintStyler textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public MessageDialogBuilder setTextClickListener(HtmlText.LinkClickListener textClickListener) {
            this.textClickListener = textClickListener;
            return this;
        }

        public MessageDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public MessageDialogBuilder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /**
         * The list replaces the message body. The item listener may be null, in which case rows
         * are not clickable.
         */
        public MessageDialogBuilder setAdapter(BaseAdapter adapter, ListItemClickListener itemListener) {
            this.adapter = adapter;
            this.itemListener = itemListener;
            return this;
        }

        /**
         * Resolved right away through the activity, so the resource must exist in the activity's
         * configuration.
         */
        public MessageDialogBuilder setTitle(@StringRes int textId) {
            this.title = activity.getString(textId);
            return this;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The builder is attached before showFor so that the view callbacks can read it.
         * Cancelability is applied after showing.
         */
        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();
            dialog.builder = this;
            dialog.showFor(this.activity);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    public static class DefaultDialogButton implements DialogButton {
        private String text;
        /**
         * Read from PageColors when the button is constructed, unless a color is passed in.
         */
        private int textColor = PageColors.getInstance().getPrimaryColor();

        /**
         * Resolved through the application context at construction time.
         */
        public DefaultDialogButton(@StringRes int textId) {
            this.text = AppContext.getAppContext().
                    getString(textId);
        }

        public DefaultDialogButton(String text) {
            this.text = text;
        }

        public DefaultDialogButton(String text, @ColorInt int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        @Override
        public final String getText() {
            return text;
        }

        @Override
        public int getTextColor() {
            return this.textColor;
        }

        @Override
        public boolean isDestructive() {
            return false;
        }

        @Override
        public boolean onClick(Dismissible dialog) {
            return true;
        }
    }

    /**
     * A preset 确定 button, in the default or a given color, that dismisses when clicked.
     */
    public static class ConfirmButton extends DefaultDialogButton {

        public ConfirmButton() {
            //自带的确定文本
            super("确定");
        }

        public ConfirmButton(@ColorInt int textColor) {
            super("确定", textColor);
        }

        @Override
        public boolean onClick(Dismissible dialog) {
            //点击确定后，dialog会dismiss
            return true;
        }
    }

    /**
     * A preset 取消 button, in the default or a given color, that dismisses when clicked.
     */
    public static class CancelButton extends DefaultDialogButton {
        public CancelButton() {
            super("取消");
        }

        public CancelButton(@ColorInt int textColor) {
            super("取消", textColor);
        }

        @Override
        public boolean onClick(Dismissible dialog) {
            //点击取消后，dialog会dismiss
            return true;
        }
    }
}
