/*
 * Starts the change-phone flow when its route is opened, by fetching the user's info and picking
 * one of two proofs of identity. A user whose realPassed flag is set goes to face verification,
 * and the returned token is checked with the server before InputNewPhoneActivity opens. Otherwise
 * an SMS code is sent to the current number and VerifyOldPhoneActivity opens. The activity and
 * result listener captured in applyRouter are fields read by every later callback, so applyRouter
 * must run first, and the final screen reports back through that same routerResult.
 */
package com.ixlavel.trust.mine.phone.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.phone.InputNewPhoneActivity;
import com.ixlavel.trust.mine.phone.VerifyOldPhoneActivity;
import com.ixlavel.trust.mine.phone.api.ModifyPhoneApi;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class ChangePhoneRouteHandler implements IRouterHandler
{
    private UserSession accountService;
    private BizActivity activity;
    private ModifyPhoneApi modifyPhoneApi;
    /**
     * The route caller's result listener. It is handed to whichever final screen is started, so
     * that screen's result goes back to the caller.
     */
    private OnActivityResult routerResult;
    /**
     * Action code sent with the SMS request and passed on to VerifyOldPhoneActivity.
     */
    private static final String MODIFY_CELL_OLD_ACTION = "MODIFY_CELL_OLD";
    /**
     * Action type passed to the face-guide route.
     */
    private static final String CHANGE_MOBILE_ACTION = "CHANGE_MOBILE";

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult onRouterResult)
    {
        // Only a BizActivity caller with an OnActivityResult listener is handled; any other
        // context or result type makes the route do nothing.
        if (context instanceof BizActivity && onRouterResult instanceof OnActivityResult)
        {
            activity = (BizActivity) context;
            routerResult = (OnActivityResult) onRouterResult;
            if (activity != null)
            {
                accountService = ServiceLocator.get(UserSession.class);
                accountService.fetchUserInfo(new UserInfoCallback()
                {
                    @Override
                    public void onUserInfo(UserInfo userInfo)
                    {
                        // A null userInfo counts as not verified, so the old-phone SMS path is
                        // taken.
                        if (userInfo != null && userInfo.realPassed)
                        {
                            startFaceVerify();
                        }
                        else
                        {
                            startVerifyOldPhone();
                        }
                    }
                });
            }
        }
    }

    private void startFaceVerify()
    {
        RouterNavigator.navigateForResult(activity, RouteUrls.forPath("face/guide")
                .putBoolean("showStep", false)
                .putString("actionType", CHANGE_MOBILE_ACTION)
                .toString(), new RouterResultCallback()
        {
            @Override
            public void onActivityResult(FragmentActivity resultActivity, int requestCode, int resultCode, Intent data)
            {
                // A cancelled face check, missing data or an empty verifyToken starts nothing
                // further.
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    String token = data.getStringExtra("verifyToken");
                    if (StringUtils.isNotEmpty(token))
                    {
                        // Created on first use and reused by later face results.
                        if (modifyPhoneApi == null) modifyPhoneApi = new ModifyPhoneApi();
                        modifyPhoneApi.checkFaceResult(token, new BizResponseCallback<String>(activity.getViewState())
                        {
                            @Override
                            protected ViewState provideViewState()
                            {
                                // Shows a loading dialog while the check runs.
                                return ViewState.loadingDialog();
                            }

                            @Override
                            protected void handleData(@Nullable String result)
                            {
                                // This screen opens only after the server accepts the token, and
                                // the same token is passed on to it.
                                RouterNavigator.startActivityForResultDefault(activity
                                        , InputNewPhoneActivity.getIntentFromFaceVerify(activity, token)
                                        , routerResult
                                );
                            }

                            @Override
                            protected boolean isErrorHandled(int code, BizResponse<String> message)
                            {
                                return false;
                            }

                            @Override
                            protected boolean isViewDetached()
                            {
                                return false;
                            }
                        });
                    }
                }
            }
        });
    }

    private void startVerifyOldPhone()
    {
        // Reads the current number from the session. The SMS code is sent to that number, and the
        // number is also passed to the verify screen.
        String phone = accountService.getPhone();
        ServiceLocator.get(SmsService.class).sendSmsCodeToPhoneNo(activity.getViewState(), phone, MODIFY_CELL_OLD_ACTION, new SmsCallback()
        {
            @Override
            public void onSuccess(String token)
            {
                // An empty token from the SMS service opens no screen.
                if (StringUtils.isNotEmpty(token))
                {
                    RouterNavigator.startActivityForResultDefault(activity
                            , VerifyOldPhoneActivity.getIntent(activity, phone, MODIFY_CELL_OLD_ACTION, token)
                            , routerResult
                    );
                }
            }

            @Override
            public void onFailure()
            {

            }
        });
    }
}
