package com.ixlavel.trust.invest.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.ThreeStepView;
import com.ixlavel.trust.invest.R;
import com.renvonia.common.router.OnActivityResult;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.permission.PermissionRequester;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

/**
 * 视频认证引导页面
 */
public class RecordGuideActivity extends BizActivity<RecordGuideViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_guide;
    }

    private ThreeStepView stepView;
    private TextView      tipView;
    private ShapeButton   readyButton;

    @Override
    public void bindView(View rootView) {
        stepView = (ThreeStepView) findViewById(R.id.tsv_record_guide_step);
        tipView = (TextView) findViewById(R.id.tv_record_guide_tip);
        readyButton = (ShapeButton) findViewById(R.id.btn_record_guide_ready);
    }

    /**
     * 录制双录使用的摄像头与录音权限
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private void startVerification() {
        // Camera and microphone are asked for in one request, with one message covering both.
        PermissionRequester.getInstance().requestWithMessage(this, PERMISSIONS,
                "云帆财富需要在您【双录】时使用您的摄像头、录音权限", new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        startVerification();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        RouterNavigator.startActivityForResultDefault(getActivity(),
                                RecordVerifyActivity.getIntent(getContext(), getViewModel().getReserveId(),
                                        getViewModel().getInitUrl(), getViewModel().getUploadUrl()),
                                new OnActivityResult() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure(Exception e) {

                                    }

                                    @Override
                                    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                        // Only RESULT_OK is copied onto this page's view state. A
                                        // cancelled or failed verification leaves this page's
                                        // result as it was.
                                        if (resultCode == Activity.RESULT_OK) {
                                            getViewState().postResultCode(Activity.RESULT_OK);
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("视频认证");
        // showStep defaults to false, so the step indicator stays hidden unless the caller passes
        // true.
        if (getViewModel().isShowStep()) {
            stepView.setVisibility(View.VISIBLE);
        } else {
            stepView.setVisibility(View.GONE);
        }
        // The debounced listener keeps rapid taps from firing several permission requests in a
        // row.
        readyButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startVerification();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        ((RecordGuideViewModel) getViewModel()).tipLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String tip) {
                // A null or empty tip leaves the text from the layout in place.
                if (StringUtils.isNotEmpty(tip)) {
                    tipView.setText(tip);
                }
            }
        });
    }
}
