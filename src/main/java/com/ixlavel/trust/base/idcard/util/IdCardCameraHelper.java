/*
 * Opens one camera of the chosen facing and sets its largest preview and picture sizes and its
 * display orientation, then keeps the camera, the preview size and the orientation in fields.
 * prepareLayout must run first: getLayoutParams reads those fields, and setPreviewTexture and
 * startFocus do nothing while no camera is open. release frees the camera, and the next
 * prepareLayout opens it again.
 */
package com.ixlavel.trust.base.idcard.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * 证件拍摄用的相机：打开摄像头，按屏幕宽度给出预览的大小，预览、对焦、拍照后释放。
 */
public class IdCardCameraHelper {

    /**
     * Fixed at construction; it selects which CameraInfo facing prepareLayout accepts.
     */
    private final boolean frontFacing;
    /**
     * Null until prepareLayout opens a camera and again after release.
     */
    private Camera camera;
    /**
     * Largest supported preview size, or null before prepareLayout or when none is listed;
     * getLayoutParams takes its ratio from it.
     */
    private Camera.Size previewSize;
    /**
     * One of 0, 90, 180 or 270; at 90 or 270 getLayoutParams swaps the preview's width and height.
     */
    private int displayOrientation;

    /**
     * frontFacing picks the front camera instead of the back one.
     */
    public IdCardCameraHelper(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the camera, turned to the screen, with the largest preview and picture sizes it offers.
     * Gives null when the device has no such camera or it cannot be opened.
     */
    public Camera prepareLayout(Activity activity) {
        // A repeat call gives back the open camera without setting its parameters or orientation
        // again.
        if (camera != null) {
            return camera;
        }
        int facing = frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first camera whose facing matches, whether or not it opens.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) {
                continue;
            }
            try {
                // Camera.open throws a RuntimeException when the camera is busy or unavailable;
                // other cameras of the same facing are then not tried.
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                return null;
            }
            Camera.Parameters parameters = camera.getParameters();
            previewSize = largest(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = largest(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            // The changed sizes only take effect once the parameters are set back on the camera.
            camera.setParameters(parameters);
            displayOrientation = orientation(activity, info);
            camera.setDisplayOrientation(displayOrientation);
            return camera;
        }
        return null;
    }

    /**
     * The full screen width, and the height that keeps the preview's proportions as turned on
     * screen.
     */
    public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (previewSize == null) {
            // Without a preview size the view fills the parent's height.
            return new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        boolean turned = displayOrientation % 180 != 0;
        int previewWidth = turned ? previewSize.height : previewSize.width;
        int previewHeight = turned ? previewSize.width : previewSize.height;
        // Multiplying before dividing keeps integer precision: a 1920x1080 preview at 90 degrees
        // gives 1080 by 1920, so a 1080-pixel-wide screen gets a height of 1080*1920/1080 = 1920.
        return new FrameLayout.LayoutParams(width, width * previewHeight / previewWidth);
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            // The texture is attached before the preview starts; on failure the error is printed
            // and no preview runs.
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void startFocus() {
        if (camera == null) {
            return;
        }
        try {
            // A null callback means the focus result is never reported to the caller.
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // a camera without auto focus takes the picture as it is
        }
    }

    public void release() {
        if (camera != null) {
            // Preview stops before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Compares by pixel area and keeps the first of equal sizes: 1280x720 (921600) beats 1024x768
     * (786432). A null or empty list gives null.
     */
    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    private static int orientation(Activity activity, Camera.CameraInfo info) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored: a sensor at 270 with the screen at 0 gives (360 - 270) %
            // 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back sensor at 90 with the screen turned 90 gives (90 - 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }
}
