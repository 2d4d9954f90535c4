/*
 * Records portrait video from the front camera into a file with the legacy Camera and
 * MediaRecorder APIs, showing the preview on a SurfaceView. startRecord opens the camera, picks a
 * supported size closest to the preview view's height, sets the view's width to match and starts
 * the recorder. stopRecord stops recording and releases both devices. A size that made a start
 * attempt fail is kept in failedSizes and skipped on later attempts until release() clears the
 * list. The recording flag turns a second startRecord into a no-op that returns true, and makes
 * stopRecord do nothing when no take is running.
 */
package com.ixlavel.trust.invest.record;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syvilor.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频录制器
 */
public class VideoRecorder {

    private static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Compared with the orientation argument. With PORTRAIT, a size's width is matched against the
     * view's height, because setDisplayOrientation(90) turns the frame sideways on screen.
     */
    private static final int PORTRAIT     = 2;

    /**
     * Grows by one entry per failed start and is cleared only in release(). stopRecord also calls
     * release(), so a completed stop forgets earlier failures.
     */
    private List<Camera.Size> failedSizes = new ArrayList<>();

    private Camera        camera;
    private MediaRecorder mediaRecorder;

    /**
     * @description 在界面展示
     */
    private SurfaceView previewView;

    /**
     * @description 是否正在录制
     */
    private boolean recording;

    public VideoRecorder(@NonNull SurfaceView previewView) {
        this.previewView = previewView;
    }

    private Camera.Size findSizeByRatio(int orientation, int justWidth, int justHeight, List<Camera.Size> sizes) {
        if (orientation == PORTRAIT) {
            justWidth = justWidth ^ justHeight;
            justHeight = justWidth ^ justHeight;
            justWidth = justWidth ^ justHeight;
        }
        for (Camera.Size size : sizes) {
            if (size.width == justWidth && size.height == justHeight) {
                return size;
            }
        }
        float expectedRatio = (float) justWidth / justHeight;
        float minDelta = Float.MAX_VALUE;
        float targetRatio;
        float delta;
        Camera.Size maxBitSize = null;
        for (Camera.Size size : sizes) {
            targetRatio = (float) size.width / size.height;
            delta = Math.abs(expectedRatio - targetRatio);
            if (delta < minDelta) {
                minDelta = delta;
                maxBitSize = size;
            }
        }
        return maxBitSize;
    }

    /**
     * 根据布局大小找到接近的大小
     *
     * @param justSize 布局大小宽度或高度
     */
    private Camera.Size findPreviewSize(int orientation, int justSize, List<Camera.Size> sizes) {
        // First pass looks for an exact match on the dimension that lies along the view's height,
        // and the size must also be usable. Example in portrait with justSize 1280 and sizes
        // 1920x1080 and 1280x720: width 1280 matches, so the result is 1280x720.
        for (Camera.Size size : sizes) {
            int val = orientation == PORTRAIT ? size.width : size.height;
            if (val == justSize && isSizeUsable(size)) {
                return size;
            }
        }
        // Second pass picks the usable size whose dimension is nearest to justSize; on a tie, the
        // earlier size wins. Example: justSize 1000 with widths 1920, 1280 and 640 gives deltas
        // 920, 280 and 360, so the 1280-wide size is chosen. The result is null when no size is
        // usable.
        float minDelta = Float.MAX_VALUE;
        float delta;
        int val;
        Camera.Size maxBitSize = null;
        for (Camera.Size size : sizes) {
            val = orientation == PORTRAIT ? size.width : size.height;
            delta = Math.abs(val - justSize);
            if (delta < minDelta && isSizeUsable(size)) {
                minDelta = delta;
                maxBitSize = size;
            }
        }
        return maxBitSize;
    }

    private boolean isSizeUsable(Camera.Size size) {
        if (size == null) {
            return false;
        }
        // 1600x1200 is rejected outright, whatever failedSizes holds.
        if (size.width == 1600 && size.height == 1200) {
            return false;
        }
        if (failedSizes.isEmpty()) {
            return true;
        }
        // Sizes are compared by their width and height values, not by object identity.
        for (Camera.Size failedSize : failedSizes) {
            if (failedSize.width == size.width && failedSize.height == size.height) {
                return false;
            }
        }
        return true;
    }

    private void applyPreviewSize(int orientation, Camera.Size previewSize) {
        if (previewSize == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
        // In portrait, the frame's height becomes the view's on-screen width; for example,
        // 1280x720 sets the width to 720. Only the width changes, and the height stays as laid
        // out.
        layoutParams.width = orientation == PORTRAIT ? previewSize.height : previewSize.width;
        previewView.setLayoutParams(layoutParams);
        previewView.invalidate();
    }

    public void release() {
        releaseDevices();
        failedSizes.clear();
    }

    private void releaseDevices() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public boolean startRecord(@NonNull String videoPath) {
        // Returns true while a take is already running, without reopening the camera or using the
        // new videoPath.
        if (recording) {
            return true;
        }
        Camera.Size previewSize = null;
        try {
            camera = Camera.open(FACING_FRONT);
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // 在这里通过 parameters 获取摄像头支持的尺寸
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            // getSupportedVideoSizes returns null when the camera has no separate video sizes;
            // preview sizes then serve for both preview and recording.
            if (videoSizes == null || videoSizes.isEmpty()) {
                videoSizes = parameters.getSupportedPreviewSizes();
            }
            // 找到适合的预览大小
            previewSize = findPreviewSize(PORTRAIT, previewView.getHeight(), videoSizes);
            // The size is chosen from the view's current height, so a view that is not yet laid
            // out reports 0 and the nearest-size pass decides. A null size means every candidate
            // was excluded or had failed; the opened camera is then released and false returned
            // without adding to failedSizes.
            if (previewSize == null) {
                releaseDevices();
                return false;
            }
            applyPreviewSize(PORTRAIT, previewSize);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);

            mediaRecorder = new MediaRecorder();
            // The camera is unlocked before MediaRecorder takes it, and stopRecord locks it again
            // before releasing it.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            // audioSource 设置为 CAMCORDER，不是 MIC
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // MediaRecorder requires this order: sources, then output format, then encoders, size,
            // bit rate and output file, then prepare and start. Any call out of order throws, and
            // the catch below handles it.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
            mediaRecorder.setVideoEncodingBitRate(921600);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOutputFile(videoPath);
            // Sets rotation metadata in degrees for players; the frames themselves are not
            // rotated.
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setPreviewDisplay(previewView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            return true;
        } catch (Exception e) {
            recording = false;
            releaseDevices();
            // Storing the size makes the next startRecord try a different one. previewSize is null
            // only when the failure happened before a size was picked.
            if (previewSize != null) {
                failedSizes.add(previewSize);
            }
            LogUtil.debug("[Record]-startRecord:" + e.getLocalizedMessage());
        }
        return false;
    }

    public void stopRecord() {
        // Nothing happens when no take is running, so a second call has no effect.
        if (recording) {
            try {
                // If stop() throws, the lines below are skipped and the catch releases everything.
                mediaRecorder.stop();
                recording = false;
                // The camera is reclaimed from MediaRecorder before release() frees both devices
                // and clears failedSizes.
                camera.lock();
                release();
            } catch (Exception e) {
                recording = false;
                release();
                LogUtil.debug("[Record]-stopRecord:" + e.getLocalizedMessage());
            }
        }
    }
}
