/*
 * Loads the logoff eligibility check with a default loading dialog and publishes it through
 * checkResult. observe and reloadData both start the same request, so each call issues a new one.
 */
package com.ixlavel.trust.mine.logoff;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.logoff.api.LogoffApi;
import com.ixlavel.trust.mine.logoff.api.model.LogoffCheckResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class LogoffCheckViewModel extends BizViewModel {
    /**
     * Package-visible for LogoffCheckActivity to observe; it is only ever set with a non-null
     * result.
     */
    MutableLiveData<LogoffCheckResult> checkResult = new MutableLiveData<>();
    private final LogoffApi api = new LogoffApi();

    private void loadCheckResult() {
        api.logOff(new BizResponseCallback<LogoffCheckResult>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable  LogoffCheckResult data) {
                // A null payload publishes nothing and calls showPage instead, so the activity
                // keeps its earlier state.
                if (data != null) {
                    checkResult.setValue(data);
                } else {
                    viewState.showPage();
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<LogoffCheckResult> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }
        });
    }

    @Override
    protected void reloadData() {
        loadCheckResult();
    }

    @Override
    public void observe() {
        loadCheckResult();
    }
}
