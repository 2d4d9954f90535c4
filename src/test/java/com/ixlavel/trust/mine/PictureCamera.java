package com.ixlavel.trust.mine;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera with a lens: a shot gives the JPEG in picture, as a device's camera gives
 * what it sees (Robolectric's own camera gives an empty picture).
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

    public static byte[] picture;

    /** A back camera for the test device, as a phone has. */
    public static void install(byte[] jpeg) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        picture = jpeg;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, null);
        }
    }
}
