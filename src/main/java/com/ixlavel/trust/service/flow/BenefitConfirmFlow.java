/*
 * Drives the beneficiary confirmation of a reservation as a loop directed by the server: BaseFlow
 * posts the reservation id to the offline process endpoint, and handleNextStep runs the step named
 * in the reply. Opening an account runs a nested OpenAccountFlow, and video upload opens the
 * record guide with this flow's upload URLs. Contract signing first fetches a signing URL from
 * SignContractApi and then opens it. Each step reports through the AuthCallback saved in
 * callback2, so a RESULT_OK of -1 makes BaseFlow query the next step again, while other codes end
 * the flow with that code.
 */
package com.ixlavel.trust.service.flow;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.service.auth.AuthCallback;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.api.SignContractApi;
import com.ixlavel.trust.service.api.StepNames;
import com.ixlavel.trust.service.api.model.ContractSignResult;
import com.ixlavel.trust.service.flow.base.BaseFlow;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

/**
 * 受益人确认
 */
public class BenefitConfirmFlow extends BaseFlow {

    private FragmentActivity activity;

    private ViewActions viewState;

    private SignContractApi signApi;

    private String reserveId;

    /**
     * Both URLs are handed to the record guide page as initUrl and uploadUrl.
     */
    private String uploadInitUrl = AppConfig.BASE_URL + "appointment/offline/uploadVideoInit";
    private String uploadUrl = AppConfig.BASE_URL + "appointment/offline/uploadVideo";

    /**
     * Callback from the latest handleNextStep call; the helper methods and the asynchronous
     * results below report through it, and while it is still null nothing is reported.
     */
    private AuthCallback callback2;

    public BenefitConfirmFlow(FragmentActivity activity, String reservePid) {
        this.activity = activity;
        // viewState stays null when the activity is not a BizActivity; it is the view handed to
        // the sign request callback.
        if (activity != null && activity instanceof BizActivity) {
            this.viewState = ((BizActivity) activity).getViewState();
        }
        this.reserveId = reservePid;
        this.signApi = new SignContractApi();
    }

    /**
     * Forwards whatever result code the record guide returns, so RESULT_OK restarts the process
     * query and a cancel (0) ends the flow with 0.
     */
    private void launchVideoGuide() {
        RouterNavigator.navigateForResult(activity, RouteUrls.forPath("record/guide")
                .putString("reserveId", reserveId)
                .putBoolean("showStep", true)
                .putString("initUrl", uploadInitUrl)
                .putString("uploadUrl", uploadUrl).toString(),  new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                if (callback2 != null) {
                    callback2.onResult(resultCode, null);
                }
            }
        });
    }

    /**
     * -2 is the failure code each flow here uses, and BaseFlow passes it straight on to the
     * listener.
     */
    private void reportFailure(){
        if (callback2 != null) {
            callback2.onResult(-2, null);
        }
    }

    /**
     * Completion goes through onFinished, which BaseFlow turns into -1 for the listener.
     */
    private void reportFinished(){
        if (callback2 != null) {
            callback2.onFinished();
        }
    }


    @Override
    protected ViewActions getViewActions() {
        return viewState;
    }


    @Override
    protected String getProcessUrl() {
        return AppConfig.BASE_URL + "appointment/offline/process";
    }

    @Override
    protected RequestParams appendParams(RequestParams params) {
        return params.put("appointmentId", reserveId);
    }


    @Override
    public void handleNextStep(String nextStep, AuthCallback callback) {
        // Saved before branching because the callbacks below run later, after this method has
        // returned.
        callback2 = callback;
        if (StringUtils.isEqual(nextStep, StepNames.OPEN_ACCOUNT)) {
            // The nested flow's listener result maps onto this flow: its finish arrives as -1,
            // which restarts this flow's process query, and failure codes such as -2 end this flow
            // with the same code.
            OpenAccountFlow openAccountFlow = new OpenAccountFlow(activity);
            openAccountFlow.start(new ResultCallback() {
                @Override
                public void onResult(int resultCode, Bundle bundle) {
                    if (callback2 != null) {
                        callback2.onResult(resultCode, null);
                    }
                }
            });
        } else if (StringUtils.isEqual(nextStep, StepNames.VIDEO_UPLOAD)) {
            launchVideoGuide();
        } else if (StringUtils.isEqual(nextStep, StepNames.SIGN_CONTRACT)) {
            // Signing needs a URL issued by the server, so the page opens only after this request
            // succeeds with a non-empty url.
            signApi.requestSignContract(reserveId, new BizResponseCallback<ContractSignResult>(viewState) {
                @Override
                protected ViewState provideViewState() {
                    return ViewState.loadingDialog();
                }

                @Override
                protected boolean isErrorHandled(int i, BizResponse<ContractSignResult> bizResponse) {
                    // Any request error ends the flow with -2.
                    reportFailure();
                    return false;
                }

                @Override
                protected void handleData(@Nullable ContractSignResult contractSignResult) {
                    if (contractSignResult != null && StringUtils.isNotEmpty(contractSignResult.url)) {
                        // The signing page's result code is forwarded as is, so RESULT_OK moves on
                        // to the next step.
                        RouterNavigator.navigateForResult(activity, contractSignResult.url, new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                if (callback2 != null) {
                                    callback2.onResult(resultCode, null);
                                }
                            }
                        });
                    } else {
                        reportFailure();
                    }
                }

                @Override
                protected boolean isViewDetached() {
                    return false;
                }
            });
        } else if (StringUtils.isEqual(nextStep, StepNames.FINISHED)) {
            reportFinished();
        } else {
            // Unknown step codes are logged and end the flow with -2.
            LogUtil.debug("BenefitConfirmFlow NextStep UnKnow:" + nextStep);
            reportFailure();
        }
    }
}
