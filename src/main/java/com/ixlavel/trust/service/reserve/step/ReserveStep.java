/*
 * Web bridge handler that takes an appointment id and a next step from the page and passes them to
 * a reserve flow built on the hosting activity.
 */
package com.ixlavel.trust.service.reserve.step;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.jsbridge.callback.JsCallback;
import com.ixlavel.trust.service.auth.AuthCallback;
import com.ixlavel.trust.service.flow.ReserveFlow;
import com.ixlavel.trust.service.reserve.step.model.ReserveResult;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.syvilor.common.util.StringUtils;

public class ReserveStep extends BaseWebHandler<ReserveResult> {

    @Override
    @NonNull
    protected JsCallback createResult(TitleBarHost host, JsCallback callback, ReserveResult result) {
        // A missing result or an empty id or step fails the call without starting any flow.
        if (result == null || StringUtils.isEmpty(result.appointmentId) || StringUtils.isEmpty(result.nextStep)) {
            return invokeFailure(callback);
        }

        ReserveFlow reserveFlow = new ReserveFlow(host.getActivity(), result.appointmentId);
        reserveFlow.handleNextStep(result.nextStep, new AuthCallback() {
            @Override
            public void onResult(int resultCode, Bundle resultData) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Success is returned at once; the flow's result and finish events are ignored, so the
        // page is not told how the step ends.
        return returnSuccess(callback);
    }
}
