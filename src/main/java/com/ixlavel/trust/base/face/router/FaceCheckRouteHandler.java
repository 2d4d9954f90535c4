/*
 * Router handler for the face-check path: it asks for camera permission, calls the init endpoint,
 * and passes the returned result to FaceVerifier, or a default failure result on any error. The
 * bundle FaceVerifier returns is repacked as an intent and sent to an OnActivityResult router
 * callback with request code 3004 and RESULT_OK. actionType, phone and the router callback are
 * kept in fields between applyRouter and the asynchronous callbacks, so a second applyRouter on
 * the same instance overwrites them.
 */
package com.ixlavel.trust.base.face.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavel.trust.base.face.FaceVerifier;
import com.ixlavel.trust.base.face.api.FaceApi;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.permission.PermissionGroups;
import com.zallara.ff.base.permission.PermissionRequester;

import java.util.List;

public class FaceCheckRouteHandler implements IRouterHandler {

    private String actionType;

    private String phone;

    /**
     * Only an OnActivityResult callback receives the verification outcome; other types get just
     * the immediate onSuccess.
     */
    private OnRouterResult resultCallback;

    private void deliverResult(BizActivity activity, FaceResultInfo info) {
        FaceVerifier.getInstance().start(activity, actionType, phone, info, new FaceVerifier.BundleCallback() {
            @Override
            public void onResult(Bundle data) {
                if (resultCallback instanceof OnActivityResult) {
                    Intent intent = new Intent();
                    intent.putExtra("actionSuccess", data.getBoolean("actionSuccess"));
                    intent.putExtra("faceResultInfo", data.getSerializable("faceResultInfo"));
                    intent.putExtra("verifyToken", data.getString("verifyToken"));
                    ((OnActivityResult) resultCallback).onActivityResult(activity, 3004, Activity.RESULT_OK, intent);
                }
            }
        });

    }


    private void startFaceCheck(BizActivity activity) {
        // 初始化人脸识别信息
        new FaceApi().initFaceCheck(new BizResponseCallback<FaceResultInfo>(activity.getViewState()) {

            @Override
            protected boolean isErrorHandled(int bizCode, BizResponse<FaceResultInfo> bizResponse) {
                // A business error still goes on to FaceVerifier with the default failure result;
                // returning false reports the error as not handled here.
                deliverResult(activity, FaceResultInfo.getDefaultFaceResultInfo());
                return false;
            }

            @Override
            protected void handleData(@Nullable FaceResultInfo data) {
                deliverResult(activity, data);
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                // Shows a loading dialog while the init request runs.
                return ViewState.loadingDialog();
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {
                super.onFailure(request, e);
                // Network failures also go on to FaceVerifier with the default failure result.
                deliverResult(activity, FaceResultInfo.getDefaultFaceResultInfo());
            }

            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
            }
        });
    }

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult callback) {
        this.resultCallback = callback;
        Bundle bundle = routerInfo.getBundle();
        actionType = bundle.getString("actionType");
        phone = bundle.getString("phone");

        // The check needs a BizActivity for permission and view state; with any other context it
        // is skipped entirely.
        if (context instanceof BizActivity) {
            BizActivity activity = (BizActivity) context;
            // 权限申请说明
            String message = "示例应用需要在您【人脸验证】时使用您的相机权限";
            PermissionRequester.getInstance().requestWithMessage(activity, PermissionGroups.CAMERA, message, new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    // 人脸信息检测
                    startFaceCheck(activity);
                }

                // A denial ends the flow without sending any result to resultCallback.
                @Override
                public void onDenied(List<String> permissions) {
                }
            });
        }
        // onSuccess fires as soon as routing is handled: before permission is granted or the check
        // finishes, and even for a context that is not a BizActivity.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
