/*
 * Shows a bottom list of button labels sent by the web page and reports which label the user
 * tapped. handle builds the dialog and returns the callback at once. The answer comes later from
 * one of three listeners: a tapped item sends its position as buttonIndex with code 0, while the
 * cancel button or a cancel of the dialog sends a canceled result.
 */
package com.zallara.ff.base.f.a.ui;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.zallara.ff.base.bean.DialogInfo;
import com.zallara.ff.base.page.dialog.BottomListDialog;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

public class ConfirmDialogHandler extends BaseWebHandler<DialogInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, DialogInfo dialogInfo) {
        // At least one label is required, because tapping a label is the only way to answer
        // besides cancelling.
        if (dialogInfo == null || dialogInfo.buttons == null || dialogInfo.buttons.isEmpty()) {
            return returnInvalidArgs(callback);
        }

        BottomListDialog bottomListDialog = BottomListDialog
                .createBuilder(host.getActivity())
                .setTitle(dialogInfo.title)
                .setItems(-1, dialogInfo.buttons, new BottomListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(Dismissible dialog, int position, String item) {
                        Map<String, Object> data = new HashMap<>();
                        // The index is the position the list reports for the tapped label, so the
                        // page can map it back to its own buttons array.
                        data.put("buttonIndex", position);
                        returnWithData(callback, 0, data);
                    }
                })
                .build();
        // Because the dialog is not cancelable, the listeners below are the page's only route to a
        // canceled result.
        bottomListDialog.setCancelable(false);
        bottomListDialog.setCancelButtonListener(new BottomListDialog.BottomCancelListener() {
            @Override
            public void onCancel() {
                returnCanceled(callback);
            }
        }).setCancelListener(new PageDialogFragment.CancelListener() {
            @Override
            public void onCancel(Dialog p0) {
                returnCanceled(callback);
            }
        });

        // Returned before the user answers; the listeners above complete it.
        return callback;
    }

}
