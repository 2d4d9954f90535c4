/*
 * Shows a message dialog with a title, a message and up to two buttons from the web page. It
 * reports the tapped button as buttonIndex with code 0, or a canceled result if the dialog is
 * cancelled. The number of buttons picks the layout. With none, a single confirm button reports
 * index 0; with one or two, labelled buttons report 0 or 1. highlightButton, a string of digits,
 * gives the chosen button the primary colour and the others the sub-text colour. The callback is
 * returned at once and answered by the button or cancel listeners.
 */
package com.zallara.ff.base.f.a.ui;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.bean.DialogInfo;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

public class ShowDialogHandler extends BaseWebHandler<DialogInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, DialogInfo messageInfo) {
        final String title = messageInfo.title;

        final String message = messageInfo.message;

        // no buttons list counts as an empty one, which gets a confirm button
        final List<String> buttons = messageInfo.buttons == null ? new ArrayList<String>() : messageInfo.buttons;

        int highlightIndex = -1;

        // Only a digit string is used as an index. A value past the last button resets to -1, so
        // "2" with two buttons gives no highlight. Non-digit input, such as "-1" or "a", leaves
        // the value at -1, meaning no highlight.
        if (StringUtils.isDigits(messageInfo.highlightButton)) {
            highlightIndex = StringUtils.toInt(messageInfo.highlightButton, -1);
            if (highlightIndex >= buttons.size()) {
                highlightIndex = -1;
            }
        }

        MessageDialog.MessageDialogBuilder builder = MessageDialog
                .createBuilder(host.getActivity())
                .setTitle(title)
                .setMessage(message);

        PageDialogFragment dialog = null;

        // With one label, "0" colours it with the primary colour; otherwise it keeps the sub-text
        // colour.
        if (buttons.size() == 1) {
            int buttonColor1 = PageColors.getInstance().getSubTextColor();

            if (highlightIndex == 0) {
                buttonColor1 = PageColors.getInstance().getPrimaryColor();
            }

            dialog = builder.setButtons(
                    new MessageDialog.DefaultDialogButton(buttons.get(0), buttonColor1) {
                        @Override
                        public boolean onClick(Dismissible dialog) {
                            sendButtonIndex(callback, 0);
                            // super.onClick keeps the builder's default button behaviour and
                            // supplies the return value after the index is sent.
                            return super.onClick(dialog);
                        }
                    }).build();

        } else if (buttons.size() == 2) {
            int buttonColor1 = PageColors.getInstance().getSubTextColor();
            int buttonColor2 = PageColors.getInstance().getSubTextColor();

            // For example, highlightIndex 1 gives the first button the sub-text colour and the
            // second the primary colour; -1 leaves both in the sub-text colour.
            if (highlightIndex == 0) {
                buttonColor1 = PageColors.getInstance().getPrimaryColor();
                buttonColor2 = PageColors.getInstance().getSubTextColor();
            } else if (highlightIndex == 1) {
                buttonColor1 = PageColors.getInstance().getSubTextColor();
                buttonColor2 = PageColors.getInstance().getPrimaryColor();
            }

            dialog = builder.setButtons(
                    new MessageDialog.DefaultDialogButton(buttons.get(0), buttonColor1) {
                        @Override
                        public boolean onClick(Dismissible dialog) {
                            sendButtonIndex(callback, 0);
                            return super.onClick(dialog);
                        }
                    },
                    new MessageDialog.DefaultDialogButton(buttons.get(1), buttonColor2) {
                        @Override
                        public boolean onClick(Dismissible dialog) {
                            sendButtonIndex(callback, 1);
                            return super.onClick(dialog);
                        }
                    }
            ).build();
        } else if (buttons.isEmpty()) {
            // With no labels the builder's ConfirmButton provides the button, and tapping it still
            // reports index 0.
            dialog = builder.setButtons(
                    new MessageDialog.ConfirmButton() {
                        @Override
                        public boolean onClick(Dismissible dialog) {
                            sendButtonIndex(callback, 0);
                            return super.onClick(dialog);
                        }
                    }
            ).build();
        }

        // dialog is set only when one of the branches above built one.
        if (dialog != null) {
            dialog.setCancelListener(new PageDialogFragment.CancelListener() {
                @Override
                public void onCancel(Dialog p0) {
                    returnCanceled(callback);
                }
            });
        }

        return callback;
    }

    /**
     * Shared by every button so each reply has the same shape: {buttonIndex: index} with code 0.
     */
    private void sendButtonIndex(JsCallback callback, int index) {
        Map<String, Object> data = new HashMap<>();
        data.put("buttonIndex", index);
        returnWithData(callback, 0, data);
    }

}
