/*
 * An alert dialog built from a configuration. CommonDialogBuilder gathers a title, either a list
 * adapter or a message, a DialogButton array and link handlers, and build() attaches itself to a
 * new dialog and shows it. After binding, afterViewBind inflates only the ViewStubs the
 * configuration needs and styles them from ColorTheme and SizeTheme. It wires each button so the
 * dialog closes only when that button's onClick returns true. Title and message alignment are
 * chosen in one-shot pre-draw listeners, once real widths are known, with fitsWithinLines
 * estimating the message's line count. Without a builder, as after system recreation, nothing is
 * set up and onResume dismisses the dialog.
 */
package com.zallara.ff.base.page.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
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

import com.renvonia.common.base.page.PageDialog;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.R;
import com.zallara.ff.base.app.AppHolder;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.theme.ColorTheme;
import com.zallara.ff.base.page.theme.SizeTheme;

public class CommonDialog extends BizDialogFragment<BizViewModel> implements AdapterView.OnItemClickListener {

    /**
     * Set only by build(). Every option is read from it in afterViewBind, and a null value skips
     * all setup.
     */
    private CommonDialogBuilder builder;

    private View dividerLine;
    private TextView titleView;
    /**
     * A ViewStub can be inflated only once, so afterViewBind inflates at most one button stub and
     * at most one content stub.
     */
    private ViewStub singleButtonStub, twoButtonStub, threeButtonStub, textContentStub, listContentStub;

    /**
     * Theme singletons assigned in afterViewBind. styleButton and fitsWithinLines read dimens, so
     * both must run after that assignment.
     */
    private ColorTheme colors;
    private SizeTheme dimens;

    public static CommonDialogBuilder newBuilder(FragmentActivity activity) {
        return new CommonDialogBuilder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void bindView(View view) {
        titleView = (TextView) findViewById(R.id.dialog_title);
        singleButtonStub = (ViewStub) findViewById(R.id.singleBtnViewStub);
        twoButtonStub = (ViewStub) findViewById(R.id.twoBtnViewStub);
        threeButtonStub = (ViewStub) findViewById(R.id.threeBtnViewStub);
        textContentStub = (ViewStub) findViewById(R.id.textContent);
        listContentStub = (ViewStub) findViewById(R.id.listViewContent);
        dividerLine = findViewById(R.id.view_dialog_line);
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
        //init style
        colors = ColorTheme.getInstance();
        dimens = SizeTheme.getInstance();
        titleView.setTextColor(colors.getPrimaryTextColor());
        titleView.setTextSize(dimens.getTitleTextSize());
        dividerLine.setBackgroundColor(colors.getDividerColor());

        //init buttons
        final DialogButton[] buttons = builder.buttons;
        // The button count selects the layout: one, two or three buttons use the matching stub. A
        // null or empty array falls through to a single default button that only closes the
        // dialog.
        if (buttons != null && buttons.length > 0) {
            if (buttons.length == 1) {
                final DialogButton dialogButton = buttons[0];
                ShapeButton shapeButton = (ShapeButton) singleButtonStub.inflate().findViewById(R.id.dialog_btn);
                // A lone button uses the theme's button color and ignores its own getColor().
                styleButton(dialogButton.getText(), colors.getButtonColor(), shapeButton);
                shapeButton.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Returning false from onClick keeps the dialog open.
                        if (dialogButton.onClick(CommonDialog.this)) {
                            dismiss();
                        }
                    }
                });
            } else if (buttons.length == 2) {
                View twoButtonArea = twoButtonStub.inflate();
                // Two-button layout with a themed divider between the buttons.
                twoButtonArea.findViewById(R.id.view_dialog_common_two_btn_line).setBackgroundColor(colors.getDividerColor());

                final DialogButton leftDialogButton = buttons[0];
                ShapeButton leftBtn = (ShapeButton) twoButtonArea.findViewById(R.id.dialog_btn_left);
                // Left and center buttons always use the secondary text color. Only the rightmost
                // button takes its own DialogButton color.
                styleButton(leftDialogButton.getText(), colors.getSecondaryTextColor(), leftBtn);
                leftBtn.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (leftDialogButton.onClick(CommonDialog.this)) {
                            dismiss();
                        }
                    }
                });

                final DialogButton rightDialogButton = buttons[1];
                ShapeButton rightBtn = (ShapeButton) twoButtonArea.findViewById(R.id.dialog_btn_right);
                styleButton(rightDialogButton.getText(), rightDialogButton.getColor(), rightBtn);
                rightBtn.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (rightDialogButton.onClick(CommonDialog.this)) {
                            dismiss();
                        }
                    }
                });
            } else if (buttons.length == 3) {
                View threeButtonArea = threeButtonStub.inflate();
                // Three-button layout with two themed dividers between the buttons.
                threeButtonArea.findViewById(R.id.view_dialog_common_three_btn_left_line).setBackgroundColor(colors.getDividerColor());
                threeButtonArea.findViewById(R.id.view_dialog_common_three_btn_right_line).setBackgroundColor(colors.getDividerColor());

                final DialogButton leftDialogButton = buttons[0];
                ShapeButton leftBtn = (ShapeButton) threeButtonArea.findViewById(R.id.dialog_btn_left);
                styleButton(leftDialogButton.getText(), colors.getSecondaryTextColor(), leftBtn);
                leftBtn.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (leftDialogButton.onClick(CommonDialog.this)) {
                            dismiss();
                        }
                    }
                });

                final DialogButton centerDialogButton = buttons[1];
                ShapeButton centerBtn = (ShapeButton) threeButtonArea.findViewById(R.id.dialog_btn_center);
                styleButton(centerDialogButton.getText(), colors.getSecondaryTextColor(), centerBtn);
                centerBtn.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (centerDialogButton.onClick(CommonDialog.this)) {
                            dismiss();
                        }
                    }
                });

                final DialogButton rightDialogButton = buttons[2];
                ShapeButton rightBtn = (ShapeButton) threeButtonArea.findViewById(R.id.dialog_btn_right);
                styleButton(rightDialogButton.getText(), rightDialogButton.getColor(), rightBtn);
                rightBtn.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (rightDialogButton.onClick(CommonDialog.this)) {
                            dismiss();
                        }
                    }
                });
            }
        } else {
            ShapeButton shapeButton = (ShapeButton) singleButtonStub.inflate().findViewById(R.id.dialog_btn);
            // Default button used when no buttons are given. It dismisses without calling any
            // DialogButton.
            styleButton("确定", colors.getButtonColor(), shapeButton);
            shapeButton.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    dismiss();
                }
            });
        }

        //init title
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.VISIBLE);
            // The line count is known only after layout, so the gravity is chosen in a pre-draw
            // pass: a one-line title is centered, and a wrapped title falls back to NO_GRAVITY.
            // The listener removes itself so it runs once. Returning false cancels that frame, so
            // the next draw shows the new gravity.
            titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (titleView.getLineCount() == 1) {
                        titleView.setGravity(Gravity.CENTER);
                    } else {
                        titleView.setGravity(Gravity.NO_GRAVITY);
                    }
                    return false;
                }
            });
            // The text is set after the listener is registered, and the listener reads the
            // resulting line count at the first draw.
            titleView.setText(HtmlText.toSpanned(builder.title));
        } else {
            titleView.setVisibility(View.GONE);
        }

        //init content
        if (builder.adapter != null) {
            ListView listView = (ListView) listContentStub.inflate().findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(colors.getDividerColor()));
            // A 1 px divider in the theme's divider color.
            listView.setDividerHeight(1);
            listView.setAdapter(builder.adapter);
            if (builder.itemListener != null) {
                listView.setOnItemClickListener(this);
            }
        } else if (builder.message != null) {
            // Message branch. The text is styled below, and the pre-draw listener later adjusts
            // alignment and emphasis once the width is measured.
            final TextView messageView = (TextView) textContentStub.inflate().findViewById(R.id.textView);
            messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // A message that fits on one line is centered. Longer messages use the builder
                    // gravity, NO_GRAVITY by default, combined with vertical centering.
                    if (fitsWithinLines(messageView, builder.message.toString(), 1)) {
                        messageView.setGravity(Gravity.CENTER);
                    } else {
                        messageView.setGravity(builder.gravity | Gravity.CENTER_VERTICAL);
                    }
                    // Without a title, a message of up to two lines becomes bold primary text. A
                    // longer one stays normal secondary text, as set below.
                    if (TextUtils.isEmpty(builder.title)) {
                        if (fitsWithinLines(messageView, builder.message.toString(), 2)) {
                            messageView.setTextSize(dimens.getContentTextSize());
                            messageView.setTextColor(colors.getPrimaryTextColor());
                            messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            messageView.setTextSize(dimens.getContentTextSize());
                            messageView.setTextColor(colors.getSecondaryTextColor());
                            messageView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                    return false;
                }
            });
            // Initial style for the first layout pass. The pre-draw listener may replace it.
            messageView.setTextSize(dimens.getContentTextSize());
            messageView.setTextColor(colors.getSecondaryTextColor());
            // The message becomes spans built with the builder's link listener and link formatter,
            // which stay null unless their setters are called.
            messageView.setText(HtmlText.buildSpanned(builder.message.toString(), builder.linkClickListener, builder.linkFormatter));
            // Needed so link spans produced by HtmlText respond to taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Estimates whether text fits within requiredLineCount lines at the content text size, using
     * the view's measured width minus its horizontal padding. Each paragraph split on \n counts as
     * the ceiling of its width divided by the available width, ignoring word wrapping. With 300 px
     * available, a 650 px paragraph counts 2 + 1 = 3 lines and a 600 px one counts 2. Gravity and
     * text size are changed for the measurement and restored before returning.
     */
    private boolean fitsWithinLines(TextView textView, String text, int requiredLineCount) {
        // 保存当前属性
        int currentGravity = textView.getGravity();
        float currentTextSize = textView.getTextSize();
        // 设置本方法所需属性
        textView.setGravity(Gravity.LEFT);
        // Measured at the content size so the estimate matches the size the message is shown at.
        textView.setTextSize(dimens.getContentTextSize());

        // The measured width is meaningful only after layout, which is why both callers run inside
        // onPreDraw.
        int measuredWidth = textView.getMeasuredWidth();
        Paint paint = textView.getPaint();
        int paddingLeft = textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        int lineCount = 0;

        String[] paragraphs = text.split("\n");
        for (String paragraph : paragraphs) {
            float textLength = paint.measureText(paragraph);
            if (textLength <= (measuredWidth - paddingLeft - paddingRight)) {
                lineCount += 1;
            } else {
                int moreLineCount = (int) (textLength / (measuredWidth - paddingLeft - paddingRight)) + (textLength % (measuredWidth - paddingLeft - paddingRight) > 0 ? 1 : 0);
                lineCount += moreLineCount;
            }
        }

        // 还原所有属性
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        textView.setGravity(currentGravity);
        return lineCount <= requiredLineCount;
    }

    private void styleButton(String text, int color, ShapeButton button) {
        // Labels pass through HtmlText, so markup in button text is rendered. Every button uses
        // the title text size.
        button.setText(HtmlText.toSpanned(text));
        button.setTextColor(color);
        button.setTextSize(dimens.getTitleTextSize());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an item closes the dialog only when the listener returns true. This method is
        // registered only when a listener exists.
        if (builder.itemListener != null && builder.itemListener.onItemChosen(this, parent, position)) {
            dismiss();
        }
    }

    public static class CommonDialogBuilder {

        private FragmentActivity activity;
        private BaseAdapter adapter;
        private String title;
        /**
         * Applies only to messages longer than one line. A single-line message is always centered.
         */
        private int gravity = Gravity.NO_GRAVITY;
        private CharSequence message;
        private ItemChooseListener itemListener;
        /**
         * Defaults to true and is applied in build() after show.
         */
        boolean cancelable = true;
        private DialogButton[] buttons;
        private HtmlText.LinkClickListener linkClickListener;
        private HtmlText.TextPaintStyler linkFormatter;

        private CommonDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * An adapter hides any message. A null listener leaves the rows untappable.
         */
        public CommonDialogBuilder setAdapter(BaseAdapter adapter, ItemChooseListener listener) {
            this.adapter = adapter;
            this.itemListener = listener;
            return this;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setTitleRes(@StringRes int titleRes) {
            // Resolved immediately with the builder's activity.
            this.title = activity.getString(titleRes);
            return this;
        }

        public CommonDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Array order maps to position: the first button is leftmost and the last is rightmost.
         * The count chooses the button layout.
         */
        public CommonDialogBuilder setButtons(DialogButton... diaButtons) {
            this.buttons = diaButtons;
            return this;
        }

        public CommonDialogBuilder setLinkClickListener(HtmlText.LinkClickListener linkClickListener) {
            this.linkClickListener = linkClickListener;
            return this;
        }

        public CommonDialogBuilder setLinkFormatter(HtmlText.TextPaintStyler linkFormatter) {
            this.linkFormatter = linkFormatter;
            return this;
        }

        /**
         * Shows the dialog first, then applies cancelable. Touches outside still never cancel it,
         * as set in onActivityCreated.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            dialog.show(activity);
            dialog.setCancelable(cancelable);
            return dialog;
        }

    }

    public interface ItemChooseListener {
        boolean onItemChosen(PageDialog dialog, AdapterView<?> parent, int position);
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside never cancel the dialog, regardless of the builder's cancelable flag,
        // which still governs the back key.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public static class ConfirmButton extends BaseDialogButton {
        public ConfirmButton() {
            super("确定");
        }

        /**
         * The color has an effect only when this button is rightmost among two or three buttons.
         */
        public ConfirmButton(@ColorInt int color) {
            super("确定", color);
        }

        @Override
        public boolean onClick(PageDialog pageDialog) {
            // do nth and return true

            /* flag that whether the dialog close after onClick. return true if you want
             * dialog dismissed, otherwise return false */
            return true;
        }
    }

    public static class CancelButton extends BaseDialogButton {
        public CancelButton() {
            super("取消");
        }

        public CancelButton(@ColorInt int color) {
            super("取消", color);
        }

        @Override
        public boolean onClick(PageDialog pageDialog) {
            // do nth and return true
            /* flag that whether the dialog close after onClick. return true if you want
             * dialog dismissed, otherwise return false */
            return true;
        }
    }

    /**
     * Default DialogButton. It has fixed text, a theme color unless one is given, and an onClick
     * that returns true so the dialog closes.
     */
    public static class BaseDialogButton implements DialogButton {

        private String text;
        /**
         * Read from ColorTheme when each button is constructed, not when the dialog is shown.
         */
        private int color = ColorTheme.getInstance().getButtonColor();

        public BaseDialogButton(@StringRes int textRes) {
            // The string resource is resolved at construction through the context held by
            // AppHolder.
            text = AppHolder.getContext().getString(textRes);
        }

        public BaseDialogButton(String text) {
            this.text = text;
        }

        public BaseDialogButton(String text, @ColorInt int color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public final String getText() {
            return text;
        }

        @Override
        @ColorInt
        public int getColor() {
            return color;
        }

        @Override
        public boolean onClick(PageDialog pageDialog) {
            // do nth and return true

            /* flag that whether the dialog close after onClick. return true if you want
             * dialog dismissed, otherwise return false */
            return true;
        }

        @Override
        public boolean isDefaultButton() {
            return false;
        }
    }

    /**
     * Contract for dialog buttons: text and color for display, and onClick, whose boolean result
     * decides whether the dialog dismisses.
     */
    public interface DialogButton {
        String getText();

        @ColorInt
        int getColor();

        boolean onClick(PageDialog pageDialog);

        boolean isDefaultButton();
    }

    @Override
    public void onViewModelObserver() {

    }
}
