package com.ixlavel.trust.service.update;

import android.app.Activity;
import android.content.Context;

/**
 * Version update checks and the update dialog.
 */
public interface UpdateChecker {

    /**
     * 是否存在有效的版本更新
     *
     * @param context 上下文
     * @return 是否存在有效的版本更新
     */
    boolean isUpdateAvailable(Context context);

    /**
     * 检测版本更新
     *
     * @param activity 需要检测更新的界面{@link Activity}
     */
    void checkUpdate(Activity activity);

    /**
     * 显示更新对话框
     *
     * @param activity 需要显示对话框的界面
     */
    void showUpdateDialog(Activity activity);
}
