/*
 * Entry point for runtime permission requests, built on the Permissions library.
 * requestPermissions first handles all-files access on API 30 and above. It then passes the
 * remaining permissions to requestInternal, which wires RejectionHandler for the library's
 * rationale step, a grant callback, and PermissionDeniedHandler for denials. For those denials,
 * showRationale offers a settings button. The request is retried after returning from settings
 * through SettingsButton, SettingsCallback and DeniedRationaleCallback. requestWithMessage adds an
 * explanatory dialog before asking when something is missing.
 */
package com.zallara.ff.base.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.permissions.Action;
import com.syvilor.common.permissions.PermissionNames;
import com.syvilor.common.permissions.Permissions;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequester {
    private static PermissionRequester instance;


    /**
     * Result of the settings rationale dialog: onCancel when the user declines, onRetry after
     * coming back from the system settings screen.
     */
    public interface RationaleCallback {
        void onCancel(List<String> deniedPermissions);

        // 从设置页返回后用于重新请求权限
        void onRetry(List<String> deniedPermissions);
    }

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    /**
     * Shows a non-cancelable dialog naming the missing permissions in bold red. Cancel finishes
     * the activity when finishOnCancel is set, and otherwise reports onCancel; the two are
     * exclusive, so a finished activity gets no onCancel. The settings button opens the permission
     * settings and retries on return.
     */
    final void showRationale(final FragmentActivity activity, final List<String> permissions, final RationaleCallback callback, final boolean finishOnCancel) {
        String msg = "当前应用缺少必要权限" + "：" + HtmlText.sizedHtmlWithBold(TextUtils.join(",", PermissionNames.getNames(activity, permissions)), "#f45e4c", 32, true) + "<br>请点击\"去设置\"-\"权限\"-打开所需权限。最后点击两次后退按钮，即可返回。";
        MessageDialog.createBuilder(activity).setMessage(msg).setButtons(new MessageDialog.CancelButton() {@Override public boolean onClick(Dismissible p1) {if (finishOnCancel) { activity.finish(); } else if (callback != null) { callback.onCancel(permissions);} return super.onClick(p1);}}, new SettingsButton(this, "去设置", activity, callback, permissions)).setCancelable(false).build();
    }


    /**
     * Final outcome of a request. Lists may be empty: onGranted gets an empty list when only
     * all-files access was asked for and is already held.
     */
    public interface PermissionCallback {
        void onGranted(List<String> grantedPermissions);

        void onDenied(List<String> deniedPermissions);
    }


    /**
     * Short form that never finishes the activity on cancel.
     */
    public void request(FragmentActivity context, String[] permissions, final PermissionCallback callback) {
        requestPermissions(context, permissions, false, callback);
    }

    public void requestPermissions(final FragmentActivity activity, final String[] permissions, final boolean finishOnCancel, final PermissionCallback callback) {
        // Only on API 30 and above does MANAGE_EXTERNAL_STORAGE get special handling, since it is
        // granted from a settings screen rather than a runtime prompt; on older versions the array
        // goes straight to requestInternal.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            // Copied into an ArrayList because Arrays.asList is fixed-size and remove would throw.
            List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
            // 如果包含管理权限
            if(permissionList.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
                // 用户如果已授权,移除管理权限后,在进行传统权限申请
                if(Environment.isExternalStorageManager()){
                    // Example: {MANAGE_EXTERNAL_STORAGE, CAMERA} with all-files access already
                    // held becomes {CAMERA}, which then goes through the normal runtime request.
                    permissionList.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    // 如果只请求了管理权限,则说明已授权
                    if(permissionList.isEmpty()){
                        if (callback != null) {
                            callback.onGranted(permissionList);
                        }
                        return;
                    }
                    // 剩余的传统权限进行申请
                    requestInternal(activity, permissionList.toArray(new String[0]), finishOnCancel, callback);
                }else {
                    // 跳转到所有文件访问权限的设置界面
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    // No callback is invoked on this path, and the other permissions in the array
                    // are not requested; the caller has to check again, for example with
                    // hasPermissions, after the user returns.
                    activity.startActivity(intent);
                }
                return;
            }
        }
        requestInternal(activity, permissions, finishOnCancel, callback);
    }

    /**
     * 内部请求权限
     * @param activity 发起申请的页面
     * @param permissions 权限
     * @param finishOnCancel 不允许后finish页面
     * @param callback 申请回调
     */
    private void requestInternal(final FragmentActivity activity, final String[] permissions, final boolean finishOnCancel, final PermissionCallback callback){
        // RejectionHandler handles the library's rationale step and lets the user resume or
        // cancel. Denials go to PermissionDeniedHandler, which gets the full requested array so a
        // retry repeats the whole request.
        Permissions
                .with(activity)
                .runtime()
                .permission(permissions)
                .rationale(new RejectionHandler())
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        if (callback != null) {
                            callback.onGranted(permissions);
                        }
                    }
                })
                .onDenied(new PermissionDeniedHandler(this, activity, permissions, finishOnCancel, callback))
                .start();
    }

    /**
     * With a non-empty msg and any permission missing, a Cancel/Confirm dialog explains the need
     * first: Cancel reports every requested permission as denied, and Confirm starts the normal
     * request. If all are held, onGranted gets the full list without prompting. An empty msg goes
     * straight to request.
     */
    public void requestWithMessage(final FragmentActivity activity, final String[] permissions, String msg, final PermissionCallback callback) {
        if (StringUtils.isNotEmpty(msg)) {
            // Arrays.asList wraps the array without copying; the same list is handed to whichever
            // callback runs.
            final List permissionList = Arrays.asList(permissions);
            if(!hasPermissions(activity, permissions)) {
                MessageDialog.createBuilder(activity).setMessage(msg).setButtons(new MessageDialog.CancelButton() {
                    @Override
                    public boolean onClick(Dismissible p1) {
                        if (callback != null) {
                            callback.onDenied(permissionList);
                        }
                        return super.onClick(p1);
                    }
                }, new MessageDialog.ConfirmButton() {
                    @Override
                    public boolean onClick(Dismissible p1) {
                        request(activity, permissions, callback);
                        return super.onClick(p1);
                    }
                }).build();
            }else{
                if (callback != null) {
                    callback.onGranted(permissionList);
                }
            }
        } else {
            request(activity, permissions, callback);
        }
    }



    /**
     * Applies the same all-files rule as requestPermissions on API 30 and above: an array
     * containing MANAGE_EXTERNAL_STORAGE is false while isExternalStorageManager is false. When
     * access is held, that entry is dropped before the library checks the rest, so
     * {MANAGE_EXTERNAL_STORAGE} alone returns true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
            // 如果包含管理权限
            if(permissionList.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
                if(Environment.isExternalStorageManager()){
                    permissionList.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    // 如果只请求了管理权限,则说明已授权
                    if(permissionList.isEmpty()){
                        return true;
                    }
                    return Permissions.hasPermissions(context, permissionList.toArray(new String[0]));
                }else{
                    return false;
                }
            }else{
                return Permissions.hasPermissions(context, permissions);
            }
        }else {
            return Permissions.hasPermissions(context, permissions);
        }
    }
}
