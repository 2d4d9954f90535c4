/*
 * Carries a reservation through its remaining steps (video recording, contract signing and
 * payment) as chosen by the split-flow endpoint, which BaseFlow queries with the reservation id.
 * Each step opens a page for result and reports back through the callback, where RESULT_OK (-1)
 * makes BaseFlow fetch the next step and other codes end the flow with that code. FINISHED reports
 * completion instead.
 */
package com.ixlavel.trust.service.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.service.config.ServiceConfig;
import com.ixlavel.trust.service.auth.AuthCallback;
import com.ixlavel.trust.service.api.StepNames;
import com.ixlavel.trust.service.flow.base.BaseFlow;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class ReserveFlow extends BaseFlow {

    private FragmentActivity activity;

    private ViewActions viewState;

    private String reserveId;

    public ReserveFlow(FragmentActivity activity, String reservePid) {
        this.activity = activity;
        if (activity != null && activity instanceof BizActivity) {
            this.viewState = ((BizActivity) activity).getViewState();
        }
        this.reserveId = reservePid;
    }

    @Override
    protected RequestParams appendParams(RequestParams params) {
        // Every process query, including each restart, carries the reservation id as
        // appointmentId.
        return params.put("appointmentId", reserveId);
    }

    @Override
    protected String getProcessUrl() {
        return AppConfig.BASE_URL + "appointment/splitFlow";
    }

    @Override
    protected ViewActions getViewActions() {
        return viewState;
    }

    @Override
    public void handleNextStep(String nextStep, AuthCallback callback) {
        // Forwards the record guide's result code unchanged, e.g. RESULT_OK (-1) restarts and a
        // cancel (0) ends the flow with 0.
        RouterResultCallback callback1 = new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                if (callback != null) {
                    callback.onResult(resultCode, null);
                }
            }
        };

        if (StringUtils.isEqual(nextStep, StepNames.VIDEO_UPLOAD)) {
            // Unlike BenefitConfirmFlow, only the reservation id and showStep are passed, not the
            // upload URLs.
            RouterNavigator.navigateForResult(activity, RouteUrls.forPath("record/guide")
                    .putString("reserveId", reserveId)
                    .putBoolean("showStep", true).toString(), callback1);
        } else if (StringUtils.isEqual(nextStep, StepNames.SIGN_CONTRACT)) {
            // The signing page URL comes from ServiceConfig with the reservation id appended as
            // appointmentId, e.g. reservation 123 adds ?appointmentId=123.
            RouterNavigator.navigateForResult(activity, ServiceLocator.get(ServiceConfig.class).getSignContractUrl() + "?appointmentId=" + reserveId, new RouterResultCallback() {
                @Override
                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                    // A bundle is always sent, with reserveComplete set to true only when signing
                    // returned RESULT_OK.
                    Bundle bundle = new Bundle();
                    if (resultCode == Activity.RESULT_OK) {
                        bundle.putBoolean("reserveComplete", true);
                    }
                    if (callback != null) {
                        callback.onResult(resultCode, bundle);
                    }
                }
            });
        } else if (StringUtils.isEqual(nextStep, StepNames.PAY)) {
            RouterNavigator.navigateForResult(activity, RouteUrls.forPath("invest/pay")
                    .putString("reserveId", reserveId).toString(), new RouterResultCallback() {
                @Override
                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                    if (callback != null) {
                        // The pay page's own code is ignored; RESULT_OK is always reported, so
                        // BaseFlow queries the next step after any return from payment.
                        callback.onResult(Activity.RESULT_OK, null);
                    }
                }
            });
        } else if (StringUtils.isEqual(nextStep, StepNames.FINISHED)) {
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            // Unknown step codes are logged and end the flow with -2.
            LogUtil.debug("ReserveFlow NextStep UnKnow:" + nextStep);
            if (callback != null) {
                callback.onResult(-2, null);
            }
        }
    }


}
