/*
 * Device-permissions screen listing camera, storage and recording rows. Every row shares one
 * debounced listener that opens the system's application details settings for this app, where the
 * user changes permissions. No permission is checked or requested here. If settings cannot be
 * opened, a toast is shown instead.
 */
package com.ixlavel.trust.service.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.service.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;

/**
 * @Description  隐私与权限管理
 */
public class PrivacyPermissionActivity extends BizActivity<PrivacyPermissionViewModel> {

    private PreferenceView cameraView;
    private PreferenceView storageView;
    private PreferenceView recordView;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("设备权限");
        // useArrowLayout returns the row, so the listener can be chained onto it.
        cameraView.useArrowLayout().setOnClickListener(clickListener);
        storageView.useArrowLayout().setOnClickListener(clickListener);
        recordView.useArrowLayout().setOnClickListener(clickListener);
    }

    final private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            openAppSettings();
        }
    };

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app, which ACTION_APPLICATION_DETAILS_SETTINGS needs in
        // order to open this app's page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastMessage("打开设置失败，请稍后重试");
        }
    }

    @Override
    public void bindView(View view) {
        cameraView = findViewById(R.id.pv_privacy_permission_camera);
        storageView = findViewById(R.id.pv_privacy_permission_storage);
        recordView = findViewById(R.id.pv_privacy_permission_record);
    }

    @Override
    public void onViewModelObserver() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_permission;
    }
}
