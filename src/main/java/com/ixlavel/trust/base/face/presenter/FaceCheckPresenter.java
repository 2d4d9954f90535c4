/*
 * Handles a face-check request from a web page: reads FaceCheckParams, starts either the guide
 * flow or a direct check through FaceCheckNavigator, and answers the JS callback with
 * actionSuccess and verifyToken, or with code 99. When the guide is skipped but the result page is
 * wanted, a failed check opens FaceCheckResultActivity without answering. onEvent then answers
 * when an event_face_check_result bus event arrives, which is why the presenter registers with
 * EventBusHelper in that case.
 */
package com.ixlavel.trust.base.face.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavel.trust.base.face.FaceCheckCallback;
import com.ixlavel.trust.base.face.FaceCheckNavigator;
import com.ixlavel.trust.base.face.FaceCheckResultActivity;
import com.ixlavel.trust.base.face.api.FaceConstants;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;
import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceCheckPresenter extends BaseWebHandler<FaceCheckParams> {


    /**
     * Answers with code 0 and a map holding the success flag and token; the token is an empty
     * string when no result info came back.
     */
    private void sendResult(JsCallback callback, boolean actionSuccess, String verifyToken) {
        HashMap<String, Object> data = new HashMap<>();
        // 人脸识别是否成功
        data.put("actionSuccess", actionSuccess);
        // 人脸识别token
        data.put("verifyToken", verifyToken);
        returnWithData(callback, 0, data);
    }

    @NonNull
    @Override
    protected JsCallback createResult(TitleBarHost titleBarHost, JsCallback callback, FaceCheckParams firstParam) {
        // A missing parameter object falls back to defaults: guide and result pages on, actionType
        // and phone null.
        if (firstParam == null) {
            firstParam = new FaceCheckParams();
        }
        boolean useGuidePage = firstParam.useGuidePage;
        boolean useResultPage = firstParam.useResultPage;
        String actionType = firstParam.actionType;
        String phone = firstParam.phone;

        // 人脸信息拦截注册
        if (!useGuidePage && useResultPage) {
            // Registers only in the no-guide, result-page case, the only path that can leave the
            // callback for onEvent; the check avoids registering twice.
            if (!EventBusHelper.isRegistered(this)) {
                EventBusHelper.register(this);
            }
        }

        if (useGuidePage) {
            // 人脸识别检测前的指引页
            FaceCheckNavigator.getInstance().startFaceGuideWithPhone(titleBarHost.getActivity(), actionType, phone, useResultPage, new FaceCheckCallback() {
                @Override
                public void onResult(int resultCode, boolean actionSuccess, @Nullable FaceResultInfo info) {
                    // Any result code other than RESULT_OK answers with 99.
                    if (resultCode == Activity.RESULT_OK) {
                        // 返回人脸识别数据
                        sendResult(callback, actionSuccess, info == null ? "" : info.token);
                    } else {
                        returnWithCode(callback, 99);
                    }
                }
            });
        } else {
            // 人脸识别信息检测
            FaceCheckNavigator.getInstance().startFaceCheckWithPhone(titleBarHost.getActivity(), actionType, phone, new FaceCheckCallback() {
                @Override
                public void onResult(int resultCode, boolean actionSuccess, @Nullable FaceResultInfo info) {
                    if (resultCode == Activity.RESULT_OK) {
                        // 打开人脸识别失败页
                        if (info != null && !info.faceSuccess && useResultPage) {
                            // The failure page gets the scene, phone and the full result info; the
                            // web callback is not answered on this branch.
                            Intent intent = new Intent((titleBarHost.getActivity()), FaceCheckResultActivity.class);
                            intent.putExtra(FaceConstants.actionType, actionType);
                            intent.putExtra(FaceConstants.phone, phone);
                            intent.putExtra("faceResultInfo", info);
                            titleBarHost.startActivity(intent);
                        } else {
                            // 返回人脸识别数据
                            sendResult(callback, actionSuccess, info == null ? "" : info.token);
                        }
                    } else {
                        returnWithCode(callback, 99);
                    }
                }
            });
        }
        // Returned at once; the callback is answered later from the navigator callbacks or from
        // onEvent.
        return callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (FaceConstants.eventFaceCheckResult.equals(event.eventName)) {
            int resultCode = (int) event.resultCode;
            Object extra = event.data;
            // A null payload or a code other than RESULT_OK answers with 99. Otherwise the payload
            // must be a map with a Boolean actionSuccess and a String verifyToken, the same keys
            // sendResult uses.
            if (extra == null || Activity.RESULT_OK != resultCode) {
                returnWithCode(pendingResult, 99);
            } else {
                // 人脸识别是否成功
                boolean actionSuccess = (boolean) ((Map<String, Object>) extra).get("actionSuccess");
                // 人脸识别token
                String verifyToken = (String) ((Map<String, Object>) extra).get("verifyToken");
                // Answers pendingResult, a field inherited from BaseWebHandler.
                sendResult(pendingResult, actionSuccess, verifyToken);
            }
        }
    }

    @Override
    protected void onDestroyed() {
        super.onDestroyed();
        // Unregisters on destroy whether or not createResult registered this handler.
        EventBusHelper.unregister(this);
    }
}
