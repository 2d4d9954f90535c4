package com.ixlavel.trust.invest.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.invest.R;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog;

/**
 * 双录认证页面
 */
public class RecordVerifyActivity extends BizActivity<RecordVerifyViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_verify;
    }

    private TextView    readTextView;
    private SurfaceView previewView;
    private ShapeButton operateButton;
    private TextView    retryView;

    /**
     * recording, uploadReady and hasRecorded together decide what a tap on the operate button
     * does.
     */
    private VideoRecorder recorder;
    /**
     * @description 是否正在录制
     */
    private boolean       recording;
    /**
     * @description 录制完成，可以上传
     */
    private boolean       uploadReady;
    /**
     * @description 是否录制过
     */
    private boolean       hasRecorded;
    private String        videoPath;

    @Override
    public void bindView(View rootView) {
        readTextView = (TextView) findViewById(R.id.tv_record_verify_read_content);
        previewView = (SurfaceView) findViewById(R.id.sv_record_verify_preview);
        operateButton = (ShapeButton) findViewById(R.id.btn_record_verify_operate);
        retryView = (TextView) findViewById(R.id.tv_record_verify_retry);
    }

    /**
     * These extra keys match the names RecordVerifyViewModel and RecordGuideViewModel read through
     * getParams().
     */
    public static Intent getIntent(Context context, String reserveId,
                                   String initUrl, String uploadUrl) {
        Intent intent = new Intent(context, RecordVerifyActivity.class);
        intent.putExtra("reserveId", reserveId);
        intent.putExtra("initUrl", initUrl);
        intent.putExtra("uploadUrl", uploadUrl);
        return intent;
    }

    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The checks below run in this order: stop and confirm while recording, submit once
            // uploadReady is set, otherwise start a new recording.
            if (v == operateButton) {
                // 激活“重新录制”按钮
                if (!hasRecorded) {
                    // hasRecorded becomes true on the first tap, even if recording then fails to
                    // start. Until then retryView ignores taps.
                    hasRecorded = true;
                    retryView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }

                if (recording) {
                    // 停止录制
                    recorder.stopRecord();
                    recording = false;
                    // Stopping always leads to the confirm dialog.
                    confirmFinishRecording();
                } else if (uploadReady) {
                    // 开始提交
                    getViewModel().submitVideo(videoPath);
                } else {
                    // 开始录制
                    if (startRecording()) {
                        operateButton.setText("录制中，点击完成录制");
                    } else {
                        getToast().showText("录制失败，请稍后重试！");
                        operateButton.setText("开始录制");
                    }
                }
            } else if (v == retryView) {
                if (!hasRecorded) {
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "您确定要重新录制视频吗？", new MessageDialog.CancelButton(),
                        new MessageDialog.ConfirmButton() {
                            @Override
                            public boolean onClick(Dismissible dismissible) {
                                // 重新录制
                                uploadReady = false;
                                // VideoRecorder.startRecord returns true without restarting while
                                // it is already recording, so the current take is stopped first.
                                if (recording) {
                                    recorder.stopRecord();
                                    recording = false;
                                }
                                if (startRecording()) {
                                    operateButton.setText("录制中，点击完成录制");
                                } else {
                                    getToast().showText("重新录制失败，请稍后重试！");
                                }
                                return super.onClick(dismissible);
                            }
                        });
            }
        }
    };

    private void confirmFinishRecording() {
        Dialogs.showMessageDialog(getActivity(), "您确定完成录制，并提交视频吗？",
                new MessageDialog.CancelButton() {
                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        // Cancel keeps the take. The button switches to submit, and the next tap
                        // uploads videoPath.
                        operateButton.setText("确定提交");
                        uploadReady = true;
                        return super.onClick(dismissible);
                    }
                },
                new MessageDialog.DefaultDialogButton("确定提交") {
                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        getViewModel().submitVideo(videoPath);
                        return super.onClick(dismissible);
                    }
                });
    }

    private boolean startRecording() {
        // Every take writes to the same record.mp4 in the disk cache, so a new recording replaces
        // the previous file.
        videoPath = CacheManager.diskCache.file("record.mp4").getPath();
        recording = recorder.startRecord(videoPath);
        return recording;
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("视频认证");

        operateButton.setOnClickListener(clickListener);
        retryView.setOnClickListener(clickListener);

        // The recorder needs the preview surface bound in bindView, so it is created here.
        recorder = new VideoRecorder(previewView);
        recording = false;
        uploadReady = false;
        hasRecorded = false;
    }

    @Override
    public void onViewModelObserver() {
        ((RecordVerifyViewModel) getViewModel()).readContentLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                if (StringUtils.isNotEmpty(text)) {
                    readTextView.setText(text);
                }
            }
        });

        ((RecordVerifyViewModel) getViewModel()).submitEnabledLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean enabled) {
                // FALSE arrives when an upload fails. Setting uploadReady makes the next operate
                // tap resubmit the same file instead of recording again.
                if (enabled != null && !enabled) {
                    uploadReady = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the camera and MediaRecorder before the activity is destroyed.
        recorder.release();
        super.onDestroy();
    }
}
