package com.ixlavel.trust.base.idcard;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.ixlavel.trust.base.idcard.util.IdCardCameraHelper;

/**
 * 身份证拍摄：用后置摄像头拍下人像面或国徽面，把照片交给回调。
 */
public class IdCardScanner {

    private static volatile IdCardScanner instance;

    public static IdCardScanner getInstance() {
        if (instance == null) {
            synchronized (IdCardScanner.class) {
                if (instance == null) {
                    instance = new IdCardScanner();
                }
            }
        }
        return instance;
    }

    public void scanFront(Activity activity, IdCardScanCallback callback) {
        capture(activity, callback);
    }

    public void scanBack(Activity activity, IdCardScanCallback callback) {
        capture(activity, callback);
    }

    /**
     * Takes one picture with an off-screen preview. No camera, or a shot that gives no picture,
     * reports null. The card is not cut out of the picture, so both results carry the whole
     * picture.
     */
    private void capture(Activity activity, final IdCardScanCallback callback) {
        final IdCardCameraHelper helper = new IdCardCameraHelper(false);
        if (helper.prepareLayout(activity) == null) {
            callback.onScanned(null, null);
            return;
        }
        helper.setPreviewTexture(new SurfaceTexture(0));
        helper.startFocus();
        helper.getCamera().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                helper.release();
                if (data == null || data.length == 0) {
                    callback.onScanned(null, null);
                } else {
                    callback.onScanned(data, data);
                }
            }
        });
    }
}
