/*
 * Runs account opening as a sequence of steps chosen by the real-name process endpoint, which
 * BaseFlow queries with no extra parameters. handleNextStep opens the page for each step (card
 * binding, ID check, face check, risk test) and forwards the page's result code, so RESULT_OK (-1)
 * makes BaseFlow fetch the next step and any other code ends the flow with it. Face verification
 * adds a server check of the returned token, investor authentication asks InvestAuthChecker
 * instead of opening a page, and FINISHED broadcasts an event before reporting completion.
 * BenefitConfirmFlow also runs this flow nested for its OPEN_ACCOUNT step.
 */
package com.ixlavel.trust.service.flow;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.invest.authenticate.AuthResultCallback;
import com.ixlavel.trust.invest.authenticate.InvestAuthChecker;
import com.ixlavel.trust.service.config.ServiceConfig;
import com.ixlavel.trust.service.auth.AuthCallback;
import com.ixlavel.trust.service.api.StepNames;
import com.ixlavel.trust.service.flow.base.BaseFlow;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog.ConfirmButton;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

/**
 * 开户流程
 */
public class OpenAccountFlow extends BaseFlow {

    private FragmentActivity activity;

    private static final String OPEN_ACCOUNT_STEP = "OPEN_ACCOUNT";


    private ViewActions viewState;

    public OpenAccountFlow(FragmentActivity activity) {
        this.activity = activity;
        // viewState stays null when the activity is not a BizActivity.
        if (activity != null && activity instanceof BizActivity) {
            this.viewState = ((BizActivity) activity).getViewState();
        }
    }

    @Override
    protected String getProcessUrl() {
        return AppConfig.BASE_URL + "user/real/process";
    }

    @Override
    protected ViewActions getViewActions() {
        return viewState;
    }

    @Override
    public void handleNextStep(String nextStep, AuthCallback callback) {
        // Shared forwarder for the plain page steps: the page's result code goes straight to the
        // callback, so RESULT_OK (-1) restarts the query and RESULT_CANCELED (0) ends the flow
        // with 0.
        RouterResultCallback callback1 = new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                if (callback != null) {
                    callback.onResult(resultCode, null);
                }
            }
        };

        if (StringUtils.isEqual(nextStep, StepNames.BIND_CARD)) {
            RouterNavigator.navigateForResult(activity, RouteUrls.buildUrl("realName/certification"), callback1);
        } else if (StringUtils.isEqual(nextStep, StepNames.ID_CARD_VERIFY)) {
            RouterNavigator.navigateForResult(activity, RouteUrls.forPath("account/idCardVerify")
                    .putBoolean("showStep", true)
                    .putString("type", "openAccount").toString(), callback1);
        } else if (StringUtils.isEqual(nextStep, StepNames.FACE_VERIFY)) {
            // Tells the face guide the check is for account opening; its result code is not
            // forwarded directly but checked below.
            RouterNavigator.navigateForResult(activity, RouteUrls
                    .forPath("face/guide")
                    .putString("actionType", "OPEN_ACCOUNT")
                    .putBoolean("showStep", true).toString(), new RouterResultCallback() {
                @Override
                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                    // Only RESULT_OK with data leads to the token check; a cancel or missing data
                    // ends the flow with -2.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // getStringExtra gives null when the page set no verifyToken extra, and
                        // the value is sent as is.
                        String verifyToken = data.getStringExtra("verifyToken");
                        api.fetchFaceResult(verifyToken, new BizResponseCallback<String>(getViewActions()) {
                            @Override
                            protected ViewState provideViewState() {
                                return ViewState.loadingDialog();
                            }

                            @Override
                            protected boolean isErrorHandled(int i, BizResponse<String> bizResponse) {
                                // A failed face result check ends the flow with -2.
                                if (callback != null) {
                                    callback.onResult(-2, null);
                                }
                                return false;
                            }

                            @Override
                            protected void handleData(@Nullable String s) {
                                if (callback != null) {
                                    // Any successful response counts as a pass whatever its body,
                                    // and -1 sends BaseFlow back for the next step.
                                    callback.onResult(-1, null);
                                }
                            }

                            @Override
                            protected boolean isViewDetached() {
                                return false;
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onResult(-2, null);
                        }
                    }
                }
            });
        } else if (StringUtils.isEqual(nextStep, StepNames.RISK_TEST)) {
            RouterNavigator.navigateForResult(activity, RouteUrls
                    .forPath("risk/test")
                    .putBoolean("showStep", true).toString(), callback1);
        } else if (StringUtils.isEqual(nextStep, StepNames.INVESTOR_AUTH)) {
            // Investor authentication opens no page of its own here; the current status decides
            // what happens.
            InvestAuthChecker investAuthChecker = ServiceLocator.get(InvestAuthChecker.class);
            investAuthChecker.queryAuthStatus(new AuthResultCallback() {
                @Override
                public void onNotAuthenticated(boolean rejected) {
                    //不区分结果，跳转首页
                    RouterNavigator.navigateSimple(ServiceLocator.get(ServiceConfig.class).getHomeUrl());
                }

                @Override
                public void onAuthenticated() {
                    //已经认证，认证成功
                    if (callback != null) {
                        // Already authenticated counts as the step done, so -1 restarts the query.
                        callback.onResult(-1, null);
                    }
                }

                @Override
                public void onAuthInReview(String message) {
                    //审核中，则展示审核提示
                    Dialogs.showMessageDialog(activity, message, new ConfirmButton());
                }
            });
        } else if (StringUtils.isEqual(nextStep, StepNames.FINISHED)) {
            // The event is posted before onFinished, which BaseFlow reports to the listener as -1.
            EventBusHelper.post(new BusEvent("event_open_account_finished"));
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            // Unknown step codes are logged and end the flow with -2.
            LogUtil.debug("OpenAccountFlow NextStep UnKnow:" + nextStep);
            if (callback != null) {
                callback.onResult(-2, null);
            }
        }
    }

    @Override
    protected RequestParams appendParams(RequestParams params) {
        // The real-name process endpoint gets no parameters beyond an empty RequestParams.
        return params;
    }
}
