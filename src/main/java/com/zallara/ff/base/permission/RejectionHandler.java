/*
 * Rationale step that PermissionRequester plugs into each runtime request. When the Permissions
 * library calls for an explanation, it shows a non-cancelable dialog naming the missing
 * permissions. The user's choice feeds back into the pending request through the RequestExecutor:
 * cancel ends the request, and the retry button resumes it.
 */
package com.zallara.ff.base.permission;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.permissions.PermissionNames;
import com.syvilor.common.permissions.Rationale;
import com.syvilor.common.permissions.RequestExecutor;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.dialog.MessageDialog;

import java.util.List;

/**
 * <p>权限拒绝提示的处理</p>
 */
class RejectionHandler implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {

        String msg = "当前应用缺少必要权限:" + HtmlText.sizedHtmlWithBold(TextUtils.join(",", PermissionNames.getNames(context, permissions)), "#f45e4c", 32, true) + "<br>若想继续操作，请点击重新允许。拒绝后应用将无法进行下一步操作。";
        // The cast requires context to be a FragmentActivity; each button calls the executor
        // first, then the base click handling.
        MessageDialog.createBuilder((FragmentActivity)context).setMessage(msg).setButtons(new MessageDialog.CancelButton() {@Override public boolean onClick(Dismissible p1) {executor.cancel();return super.onClick(p1);}}, new MessageDialog.DefaultDialogButton("重新允许") {@Override public boolean onClick(Dismissible p1) {executor.execute();return super.onClick(p1);}}).setCancelable(false).build();
    }

}
