/*
 * Opens FaceCheckGuideActivity for result and sends its outcome to the router's OnActivityResult
 * callback. A logged-in user goes straight to the guide. A logged-out user with a phone number
 * goes to the guide with that phone. Otherwise login is required first, and the guide opens only
 * after login succeeds.
 */
package com.ixlavel.trust.base.face.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.face.FaceCheckGuideActivity;
import com.ixlavel.trust.base.face.api.FaceConstants;
import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;

/**
 * 打开【人脸识别指引】界面
 */
public class GuideRouteHandler implements IRouterHandler {
    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult callback) {
        // Needs both an activity to start from and a result callback; without either, nothing
        // happens.
        if (context instanceof FragmentActivity && callback instanceof OnActivityResult) {
            FragmentActivity activity = (FragmentActivity) context;
            OnActivityResult result = (OnActivityResult) callback;
            Bundle bundle = routerInfo.getBundle();
            String actionType = bundle.getString(FaceConstants.actionType);
            String phone = bundle.getString(FaceConstants.phone);
            // Missing flags default to showing the result page and hiding the step indicator.
            boolean useResultPage = bundle.getBoolean(FaceConstants.useResultPage, true);
            boolean showStep = bundle.getBoolean(FaceConstants.showStep, false);

            UserSession userSession = ServiceLocator.get(UserSession.class);
            // For a logged-in user the phone is not passed to the guide.
            if (userSession.isLoggedIn()) {
                RouterNavigator.startActivityForResultDefault(activity,
                        FaceCheckGuideActivity.getIntent(
                                context,
                                actionType,
                                useResultPage,
                                showStep), result);
            } else {
                // A non-empty phone lets a logged-out user start without logging in.
                if (StringUtils.isNotEmpty(phone)) {
                    RouterNavigator.startActivityForResultDefault(activity,
                            FaceCheckGuideActivity.getIntent(
                                    context,
                                    actionType,
                                    phone,
                                    useResultPage,
                                    showStep), result);
                } else {
                    // 开启登录页
                    ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // After login the guide opens as on the logged-in path, without the
                            // phone.
                            RouterNavigator.startActivityForResultDefault(activity,
                                    FaceCheckGuideActivity.getIntent(
                                            activity,
                                            actionType,
                                            useResultPage,
                                            showStep), result);
                        }

                        // Login failure or cancel ends the flow and delivers no result.
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }
    }
}
