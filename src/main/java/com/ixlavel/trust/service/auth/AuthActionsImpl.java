/*
 * Runs the reservation, benefit-confirmation and account-opening flows behind a login gate. Each
 * method builds its flow first, then asks the UserSession from ServiceLocator whether the user is
 * logged in. If so, the flow runs at once; if not, LoginService.requireLogin is called and the
 * flow runs only from LoginCallback.onSuccess. The caller's callback is handed straight to the
 * flow, so results come only from the flow, never from this class.
 */
package com.ixlavel.trust.service.auth;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.service.flow.BenefitConfirmFlow;
import com.ixlavel.trust.service.flow.OpenAccountFlow;
import com.ixlavel.trust.service.flow.ReserveFlow;
import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;

public class AuthActionsImpl implements AuthActions{

    @Override
    public void continueReserveWithLogin(FragmentActivity activity, String nextStep, String reserveId, AuthCallback callback) {
        // The flow is built before the login check so the anonymous LoginCallback can capture it
        // and run the same instance after login.
        ReserveFlow flow = new ReserveFlow(activity, reserveId);
        UserSession userSession = ServiceLocator.get(UserSession.class);
        if (userSession.isLoggedIn()) {
            // 已登录 直接执行登录后流程
            flow.handleNextStep(nextStep, callback);
        } else {
            // 未登录 拉起登录 登录后执行登录后流程
            ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {

                @Override
                public void onSuccess() {
                    // Continues with the same step and reservation that were captured before the
                    // login prompt.
                    flow.handleNextStep(nextStep, callback);
                }

                // A failed or cancelled login ends here: the flow is not run and the caller's
                // callback receives no call.
                @Override
                public void onFailure() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Same gate as continueReserveWithLogin, but runs BenefitConfirmFlow.start with a
     * ResultCallback instead of stepping a ReserveFlow.
     */
    @Override
    public void confirmBenefitWithLogin(FragmentActivity activity, String reserveId, ResultCallback callback) {
        BenefitConfirmFlow flow = new BenefitConfirmFlow(activity, reserveId);
        UserSession userSession = ServiceLocator.get(UserSession.class);
        if (userSession.isLoggedIn()) {
            // 已登录 直接执行登录后流程
            flow.start(callback);
        } else {
            // 未登录 拉起登录 登录后执行登录后流程
            ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {

                @Override
                public void onSuccess() {
                    flow.start(callback);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void startReserveWithLogin(FragmentActivity activity, String reserveId, ResultCallback callback) {
        // Uses ReserveFlow like continueReserveWithLogin, but starts it rather than stepping it
        // with a next step.
        ReserveFlow flow = new ReserveFlow(activity, reserveId);
        UserSession userSession = ServiceLocator.get(UserSession.class);
        if (userSession.isLoggedIn()) {
            // 已登录 直接执行登录后流程
            flow.start(callback);
        } else {
            // 未登录 拉起登录 登录后执行登录后流程
            ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {

                @Override
                public void onSuccess() {
                    flow.start(callback);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * The only flow here built without a reserveId; OpenAccountFlow takes just the activity.
     */
    @Override
    public void openAccountWithLogin(FragmentActivity activity, ResultCallback callback) {
        OpenAccountFlow flow = new OpenAccountFlow(activity);
        UserSession userSession = ServiceLocator.get(UserSession.class);
        if (userSession.isLoggedIn()) {
            // 已登录 直接执行登录后流程
            flow.start(callback);
        } else {
            // 未登录 拉起登录 登录后执行登录后流程
            ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {

                @Override
                public void onSuccess() {
                    flow.start(callback);
                }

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
