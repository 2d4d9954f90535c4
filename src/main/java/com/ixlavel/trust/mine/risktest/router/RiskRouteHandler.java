/*
 * Resolves the risk/test route into the right page. applyRouter keeps the context, the showStep
 * flag and the caller's result callback in fields, then fetches the current risk grade; the fetch
 * callback hands the grade to handleRiskResult, which opens the result page, the guide or a new
 * test. Each page is started for result, so its outcome reaches the route's caller, and a wrapper
 * rewrites the test page's result before passing it on. A second applyRouter call on the same
 * instance overwrites all the fields.
 */
package com.ixlavel.trust.mine.risktest.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.risktest.RiskTestActivity;
import com.ixlavel.trust.mine.risktest.TestGuideActivity;
import com.ixlavel.trust.mine.risktest.TestResultActivity;
import com.ixlavel.trust.mine.risktest.api.RiskApi;
import com.ixlavel.trust.mine.risktest.api.RiskTestKeys;
import com.ixlavel.trust.mine.risktest.api.dto.RiskGradeResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class RiskRouteHandler implements IRouterHandler {

    /**
     * Non-null only when the routed context is a BizActivity; the view state is taken from it.
     */
    private BizActivity activity;
    /**
     * Kept only when originResult is an OnActivityResult; the test-page wrapper drops the result
     * when this is null.
     */
    private OnActivityResult activityResultCallback;
    private Context context;
    /**
     * Null when there is no BizActivity, which makes loadRiskGrade use a callback with no view
     * state.
     */
    private ViewActions viewState;
    private boolean showStepFlag;
    private RiskApi riskApi = new RiskApi();
    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult originResult) {
        this.context = context;
        Bundle bundle = routerInfo.getBundle();
        // A missing showStep extra reads as false; this value reaches only the guide page.
        showStepFlag = bundle.getBoolean(RiskTestKeys.SHOW_STEP,false);
        if(context instanceof BizActivity){
            activity = (BizActivity) context;
            viewState = activity.getViewState();
            if(originResult instanceof OnActivityResult){
                activityResultCallback = (OnActivityResult) originResult;
            }
        }
        // The fetch comes last so that every field above is set before its callback reads them.
        loadRiskGrade();
    }

    /**
     * No test yet opens the guide first (with the step bar when showStep was passed); a null
     * result or an expired test starts a new test. Only a done and valid grade goes straight to
     * the result page.
     */
    private void handleRiskResult(RiskGradeResult gradeResult) {
        if(gradeResult != null){
            if(gradeResult.riskDone){//已经测试
                if(gradeResult.riskValid){//测评有效，直接跳转到测试结果页面
                    RouterNavigator.startActivityForResultDefault(activity,TestResultActivity.getIntent(context,gradeResult.riskGradeName,gradeResult.riskTestProtocolUrl),activityResultCallback);
                }else{//风险测试已经过期
                    openRiskTestActivity();
                }
            }else{//未测试
                openTestGuide();
            }
        }else{
            openRiskTestActivity();
        }
    }

    private void openRiskTestActivity(){
        // The wrapper rewrites the test page's result and passes it on with the same request code.
        RouterNavigator.startClassForResult(activity,RiskTestActivity.class,new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity act, int requestCode, int resultCode, Intent data) {
                if(activityResultCallback == null){
                    return;
                }
                // A true TEST_SUCC extra is always forwarded as RESULT_OK. Example: RESULT_OK with
                // no such extra is forwarded as -2, while RESULT_CANCELED is forwarded unchanged.
                if(data != null && data.getBooleanExtra(RiskTestKeys.TEST_SUCC,false)){//测试结束，成功
                    activityResultCallback.onActivityResult(activity,requestCode, Activity.RESULT_OK, data);
                }else{
                    //未完成测评时，RESULT_OK 改为 -2 回传
                    activityResultCallback.onActivityResult(activity,requestCode, resultCode == Activity.RESULT_OK ? -2 : resultCode, data);
                }
            }
        });
    }

    private void openTestGuide() {
        RouterNavigator.startActivityForResultDefault(activity, TestGuideActivity.getIntent(context,showStepFlag),activityResultCallback);
    }

    private void loadRiskGrade() {
        // With a view state, the fetch shows the default loading state and adds no error handling
        // of its own; either branch ends in handleRiskResult, where a null result starts a new
        // test.
        BizResponseCallback<RiskGradeResult> callback = viewState != null ? new BizResponseCallback<RiskGradeResult>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDefault();
            }

            @Override
            protected void handleData(@Nullable RiskGradeResult data) {
                handleRiskResult(data);
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<RiskGradeResult> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        } : new NoViewBizCallback<RiskGradeResult>() {
            @Override
            protected void handleData(@Nullable RiskGradeResult data) {
                handleRiskResult(data);
            }
        };
        riskApi.fetchRiskGrade(callback);
    }
}
