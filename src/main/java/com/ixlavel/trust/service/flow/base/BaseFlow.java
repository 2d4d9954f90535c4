/*
 * Provides the loop each flow runs: start posts appendParams to getProcessUrl, and the reply's
 * nextStep goes to the subclass's handleNextStep together with the shared AuthCallback. That
 * callback maps step results onto the caller's listener. A code of -1, the value of RESULT_OK,
 * calls restart, which repeats the query for the next step with the same listener. onFinished
 * reaches the listener as -1, and any other code is passed through.
 */
package com.ixlavel.trust.service.flow.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixlavel.trust.service.auth.AuthCallback;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.api.FlowApi;
import com.ixlavel.trust.service.api.model.NextStepResult;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;

/**
 * 基础流程
 */

abstract public class BaseFlow {

    /**
     * Set by start and kept for restart, so restarts report to the listener given to the latest
     * start.
     */
    private ResultCallback listener;

    protected FlowApi api = new FlowApi();

    protected abstract ViewActions getViewActions();

    /**
     * 下一个流程url
     */
    protected abstract String getProcessUrl();

    /**
     * 动态参数
     */
    protected abstract RequestParams appendParams(RequestParams params);

    /**
     * 处理下一步
     *
     * @param nextStep 下一步
     * @param callback 回调
     */
    public abstract void handleNextStep(String nextStep, AuthCallback callback);

    protected void restart(){
        start(this.listener);
    }



    public void start(final ResultCallback listener) {
        this.listener = listener;
        // viewActions may be null for flows built on an activity that is not a BizActivity, which
        // is why the error text below is guarded.
        final ViewActions viewActions = getViewActions();
        BizResponseCallback<NextStepResult> responseCallback = new BizResponseCallback<NextStepResult>(viewActions) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isErrorHandled(int i, BizResponse<NextStepResult> bizResponse) {
                // Request errors return false here and do not reach the listener.
                return false;
            }

            @Override
            protected void handleData(@Nullable NextStepResult nextStepResult) {
                // A null body shows an error text and calls neither a step nor the listener.
                if (nextStepResult != null) {
                    handleNextStep(nextStepResult.nextStep, callback);
                } else {
                    if (viewActions != null) {
                        viewActions.showErrorText("系统异常，请稍后重试！");
                    }
                }
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        };

        api.requestUrl(getProcessUrl(), appendParams(new RequestParams()), responseCallback);
    }

    private AuthCallback callback = new AuthCallback() {
        @Override
        public void onResult(int errorCode, Bundle bizData) {
            // -1 equals Activity.RESULT_OK, so a step whose page returned OK triggers a new query
            // rather than reaching the listener.
            if (errorCode == -1) {
                restart();
            }else if (errorCode == 0){
                if (listener != null) {
                    listener.onResult(0, null);
                }
            } else {
                // Any other code, such as -2, reaches the listener unchanged, with a null bundle.
                if (listener != null) {
                    listener.onResult(errorCode, null);
                }
            }
        }

        @Override
        public void onFinished() {
            if (listener != null) {
                listener.onResult(-1, null);
            }
        }
    };
}
