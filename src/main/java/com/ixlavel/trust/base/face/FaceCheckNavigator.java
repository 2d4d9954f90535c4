/*
 * Opens the face check and face guide routes for a result and turns the returned intent into a
 * FaceCheckCallback call. Both flows follow one rule. A non-OK result code or missing data yields
 * success false with no details. RESULT_OK with data passes on the actionSuccess extra and the
 * serialized FaceResultInfo. The phone-less entry points forward an empty phone.
 */
package com.ixlavel.trust.base.face;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

/**
 * @Description: 刷脸验证模块导航
 */
public class FaceCheckNavigator {
    /**
     * Created lazily on the first getInstance call; the navigator keeps no other state, so one
     * shared instance serves every caller.
     */
    private static FaceCheckNavigator instance;

    public static FaceCheckNavigator getInstance() {
        if (instance == null) {
            instance = new FaceCheckNavigator();
        }
        return instance;
    }

    public void startFaceCheck(@NonNull final FragmentActivity activity, @NonNull String actionType, final FaceCheckCallback callback) {
        startFaceCheckWithPhone(activity, actionType, "", callback);
    }

    public void startFaceCheckWithPhone(@NonNull final FragmentActivity activity, @NonNull String actionType, String phone, final FaceCheckCallback callback) {
        // The callback receives the router's raw resultCode, so callers can tell RESULT_CANCELED
        // apart from other codes even when success is false.
        RouterNavigator.navigateForResult(activity, RouteUrls.forRoute("face/check")
                .putString("actionType", actionType)
                .putString("phone", phone).toString(), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int reqCode, int resultCode, Intent data) {
                // A missing intent counts as failure even with RESULT_OK. With a null callback the
                // result is ignored.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    if (callback != null) {
                        callback.onResult(resultCode, false, null);
                    }
                } else {
                    boolean actionSuccess = data.getBooleanExtra("actionSuccess", false);
                    // Null when the finished page set no faceResultInfo extra.
                    FaceResultInfo resultInfo = (FaceResultInfo) data.getSerializableExtra("faceResultInfo");
                    if (callback != null) {
                        callback.onResult(resultCode, actionSuccess, resultInfo);
                    }
                }
            }
        });
    }

    public void startFaceGuide(@NonNull final FragmentActivity activity, @NonNull String actionType, boolean useResultPage, final FaceCheckCallback callback) {
        startFaceGuideWithPhone(activity, actionType, "", useResultPage, callback);
    }

    public void startFaceGuideWithPhone(@NonNull final FragmentActivity activity, @NonNull String actionType, String phone, boolean useResultPage, final FaceCheckCallback callback) {
        // Unlike the check route, this one also sends useResultPage; no showStep value is sent.
        RouterNavigator.navigateForResult(activity, RouteUrls.forRoute("face/guide")
                .putBoolean("useResultPage", useResultPage)
                .putString("actionType", actionType)
                .putString("phone", phone).toString(), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int reqCode, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    if (callback != null) {
                        callback.onResult(resultCode, false, null);
                    }
                } else {
                    boolean actionSuccess = data.getBooleanExtra("actionSuccess", false);
                    FaceResultInfo resultInfo = (FaceResultInfo) data.getSerializableExtra("faceResultInfo");
                    if (callback != null) {
                        callback.onResult(resultCode, actionSuccess, resultInfo);
                    }
                }
            }
        });
    }

}
