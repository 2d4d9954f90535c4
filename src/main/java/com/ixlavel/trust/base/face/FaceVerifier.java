/*
 * Runs one face liveness check end to end: it fetches a business token from the server, lets the
 * liveness SDK prepare and then capture, and uploads the captured data for verification. start
 * stores the activity, business number, scene, fallback result and callback in the singleton, and
 * every later SDK and network callback reads them. A new start therefore replaces the values used
 * by a check still running. The callback fires only after SDK detection ends; token failures,
 * preparation failures and user cancellation end with a toast or with nothing.
 */
package com.ixlavel.trust.base.face;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.ixlavel.trust.base.face.api.FaceApi;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.base.face.data.model.FaceTokenInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.ixlavel.trust.service.config.AppConfig;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;

/**
 * 人脸验证
 */
public class FaceVerifier implements PreCallback, DetectCallback {

    private BizActivity activity;
    private MegLiveManager megLiveManager;
    /**
     * Created lazily by start or submitVerify and reused across checks.
     */
    private FaceApi faceRepository;

    /**
     * Token from the server, kept so that the verify request uses the same token that preDetect
     * was given.
     */
    private String faceToken;
    /**
     * Fallback result sent to the callback whenever no server result is available.
     */
    private FaceResultInfo faceResult;
    private String bizNo;
    private String bizScene;
    private BundleCallback callback;

    private FaceVerifier() {
        megLiveManager = MegLiveManager.getInstance();
    }

    /**
     * volatile together with the double check in getInstance lets threads share one instance
     * without locking after it is created.
     */
    private static volatile FaceVerifier instance;
    public static FaceVerifier getInstance() {
        if (instance == null) {
            synchronized (FaceVerifier.class) {
                if (instance == null) {
                    instance = new FaceVerifier();
                }
            }
        }
        return instance;
    }

    public void start(BizActivity activity, String bizNo, String bizScene, FaceResultInfo faceResult, BundleCallback callback) {
        this.activity = activity;
        this.bizNo = bizNo;
        this.bizScene = bizScene;
        // Sets the SDK's manifest package before any other SDK call in this flow.
        megLiveManager.setManifestPack(activity, "com.ixlavel.trust.base.face");
        this.faceResult = faceResult;
        this.callback = callback;
        if (faceRepository == null) {
            faceRepository = new FaceApi();
        }
        faceRepository.getFaceToken(this.bizNo, this.bizScene, new BizResponseCallback<FaceTokenInfo>(this.activity.getViewState()) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable FaceTokenInfo data) {
                // A missing or empty bizToken stops the flow with a toast and no callback.
                // Otherwise preparation starts with language "zh", and this object receives
                // onPreStart and onPreFinish.
                if (data != null && StringUtils.isNotEmpty(data.bizToken)) {
                    faceToken = data.bizToken;
                    megLiveManager.preDetect(FaceVerifier.this.activity, faceToken, "zh", API_URL, FaceVerifier.this);
                } else {
                    ToastUtils.showToastMessage("人脸验证获取Token失败，请稍后再试！");
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<FaceTokenInfo> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    private static final String API_URL = "https://api.megvii.com";

    @Override
    public void onPreStart() {
        activity.getViewState().showContentLoading();
    }

    @Override
    public void onPreFinish(String token, int errorCode, String errorMsg) {
        activity.getViewState().hideLoading();
        // Only error code 1000 moves on to detection, using vertical detection type 0 with this
        // object as the detect callback. Any other code is reported through AppConfig with its
        // message and ends with a toast.
        if (errorCode == 1000) {
            megLiveManager.setVerticalDetectionType(0);
            megLiveManager.startDetect(this);
        } else {
            ServiceLocator.get(AppConfig.class).reportConfig(new RequestParams().with("faceVerifyFailed", "onPreFinish:" + errorCode + "--" + errorMsg));
            ToastUtils.showToastMessage("人脸验证初始化失败，请稍后再试！");
        }
    }

    @Override
    public void onDetectFinish(String token, int errorCode, String errorMsg, String data) {
        // Code 1000 with non-empty data uploads that data as bytes in the platform default
        // charset. Code 1000 without data is reported as NO_IMAGE and returns the fallback result
        // with success false.
        if (errorCode == 1000) {
            if (StringUtils.isNotEmpty(data)) {
                submitVerify(data.getBytes());
            } else {
                reportFailure(errorCode + "--NO_IMAGE");
            }
        } else if (StringUtils.isEqual("USER_CANCEL", errorMsg)) {
            // 用户取消时不上报
            return;
        } else {
            // Any other failure is reported as code--message and returns success false.
            reportFailure(errorCode + "--" + errorMsg);
        }
    }

    /**
     * Reports through AppConfig first, then notifies the caller with the fallback result and
     * success false.
     */
    private void reportFailure(String failureMsg) {
        ServiceLocator.get(AppConfig.class).reportConfig(new RequestParams().with("faceVerifyFailed", failureMsg));
        notifyResult(false, faceResult);
    }

    /**
     * Packs the outcome into a Bundle with the same three keys the activities use; verifyToken is
     * empty when there is no result. With no callback, nothing is sent.
     */
    private void notifyResult(boolean actionSuccess, FaceResultInfo resultInfo) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("actionSuccess", actionSuccess);
            bundle.putSerializable("faceResultInfo", resultInfo);
            bundle.putString("verifyToken", resultInfo == null ? "" : resultInfo.token);
            callback.onResult(bundle);
        }
    }

    private void submitVerify(byte[] data) {
        if (faceRepository == null) {
            faceRepository = new FaceApi();
        }
        // Every outcome of the upload reports actionSuccess true. A server error, a transport
        // failure or an empty body falls back to the result given to start, and only a non-null
        // body replaces it. Whether the face matched is carried inside the FaceResultInfo.
        faceRepository.verifyFace(bizNo, bizScene, faceToken, data, new BizResponseCallback<FaceResultInfo>(activity.getViewState()) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<FaceResultInfo> response) {
                notifyResult(true, faceResult);
                return false;
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException details) {
                // The base failure handling runs before the fallback result is sent.
                super.onFailure(request, details);
                notifyResult(true, faceResult);
            }

            @Override
            protected void handleData(@Nullable FaceResultInfo data) {
                if (data != null) {
                    notifyResult(true, data);
                } else {
                    notifyResult(true, faceResult);
                }
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    /**
     * Receives the Bundle built by notifyResult.
     */
    public interface BundleCallback {
        void onResult(Bundle bundle);
    }

}
