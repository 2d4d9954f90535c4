/*
 * Builds and shows a dialog anchored to the bottom of the screen. Builder collects texts, resource
 * ids for colors and sizes, a listener and a holder, and show() turns them into a vertical panel:
 * a button bar over the holder's view. Confirm calls the listener with CONFIRM before dismissing.
 * Cancel only dismisses, so the listener never hears of it. The dialog is created and shown in one
 * call, and show() returns it so the caller can dismiss it later.
 */
package com.renvonia.common.panel;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.renvonia.common.panel.view.PanelHolder;

/**
 * Panel that slides up from the bottom of the screen: a bar with cancel and confirm over the
 * holder's view (a wheel, list or grid). Confirm reports to the action listener, and either button
 * closes the panel.
 */
public class PanelDialog extends Dialog {

    /**
     * Private, so panels are only created through Builder.show().
     */
    private PanelDialog(Context context) {
        super(context);
    }

    /**
     * A themeResId of 0 makes Dialog fall back to its default dialog theme.
     */
    private PanelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnActionListener {
        void onAction(PanelDialog dialog, PanelAction action);
    }

    public static class Builder {
        private final Context context;
        private int style;
        /**
         * The color and size fields hold resource ids, not resolved values; 0 means unset and
         * leaves the TextView default.
         */
        private int backgroundColor;
        private String confirmText = "确定";
        private int confirmTextColor;
        private int confirmTextSize;
        private String cancelText = "取消";
        private int cancelTextColor;
        private int cancelTextSize;
        private OnActionListener actionListener;
        private PanelHolder holder;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The window style (theme) of the panel; 0 uses the default.
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setBackgroundColor(@ColorRes int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setConfirmTextColor(@ColorRes int colorRes) {
            this.confirmTextColor = colorRes;
            return this;
        }

        public Builder setConfirmTextSize(@DimenRes int sizeRes) {
            this.confirmTextSize = sizeRes;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setCancelTextColor(@ColorRes int colorRes) {
            this.cancelTextColor = colorRes;
            return this;
        }

        public Builder setCancelTextSize(@DimenRes int sizeRes) {
            this.cancelTextSize = sizeRes;
            return this;
        }

        public Builder setActionListener(OnActionListener listener) {
            this.actionListener = listener;
            return this;
        }

        public Builder setHolder(PanelHolder holder) {
            this.holder = holder;
            return this;
        }

        public PanelDialog show() {
            // Every builder value is read here, so changing the builder afterwards does not affect
            // a dialog that is already shown.
            final PanelDialog dialog = new PanelDialog(context, style);
            // Must come before setContentView, because window features cannot be requested after
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout panel = new LinearLayout(dialog.getContext());
            panel.setOrientation(LinearLayout.VERTICAL);
            if (backgroundColor != 0) {
                panel.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
            }
            LinearLayout bar = new LinearLayout(dialog.getContext());
            // Views are built with the dialog's themed context, so they pick up the chosen style.
            TextView cancel = createButton(dialog.getContext(), cancelText, cancelTextColor, cancelTextSize);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView confirm = createButton(dialog.getContext(), confirmText, confirmTextColor, confirmTextSize);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the panel closes either way, after the listener
                    // has run.
                    if (actionListener != null) {
                        actionListener.onAction(dialog, PanelAction.CONFIRM);
                    }
                    dialog.dismiss();
                }
            });
            bar.addView(cancel);
            // A zero-width view with weight 1 takes up the spare width, which pushes cancel to the
            // left edge and confirm to the right.
            bar.addView(new View(dialog.getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
            bar.addView(confirm);
            panel.addView(bar);
            // The holder's view goes under the bar; without a holder the panel shows only the two
            // buttons.
            if (holder != null) {
                // The panel is passed as the inflation parent so layout params from the holder's
                // layout can resolve against it.
                panel.addView(holder.createView(LayoutInflater.from(dialog.getContext()), panel));
            }
            dialog.setContentView(panel);
            Window window = dialog.getWindow();
            // When getWindow returns null, the panel keeps the default dialog position and size.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Set after setContentView, so full width and content height apply to the window
                // that now holds the panel.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }

        private TextView createButton(Context themed, String text, int colorRes, int sizeRes) {
            TextView button = new TextView(themed);
            // 16dp converted to pixels: at density 2.0 this gives 32px on the sides and 16px at
            // top and bottom; the cast drops any fraction.
            int padding = (int) (16 * themed.getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            button.setText(text);
            if (colorRes != 0) {
                // Colors and sizes are resolved from the builder's context, not from the themed
                // one.
                button.setTextColor(ContextCompat.getColor(context, colorRes));
            }
            if (sizeRes != 0) {
                // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                // being scaled a second time.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeRes));
            }
            return button;
        }
    }
}
