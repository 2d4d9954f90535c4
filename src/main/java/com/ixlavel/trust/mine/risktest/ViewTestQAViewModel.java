/*
 * Supplies ViewTestQAActivity with the fromTest and qaUrl parameters, and qaUrl falls back to an
 * empty string. reloadData and observe are empty, so nothing loads when the screen opens.
 * submitResult calls fetchSignStatus behind a loading dialog, and any delivered data sets
 * finishLiveData to true, which is the activity's signal to move on to the test.
 */
package com.ixlavel.trust.mine.risktest;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.risktest.api.RiskApi;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class ViewTestQAViewModel extends BizViewModel {

    private RiskApi repository = new RiskApi();
    MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {

    }

    boolean isFromTest() {
        return getParams().getBoolean("fromTest");
    }

    String getQaUrl() {
        return getParams().getString("qaUrl", "");
    }

    void submitResult() {
        repository.fetchSignStatus(new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
                // Returning false leaves error codes to the base callback, and finishLiveData is
                // left unchanged.
                return false;
            }

            @Override
            protected void handleData(@Nullable String data) {
                // The response content is not inspected; only the fact that data was delivered
                // matters.
                finishLiveData.setValue(Boolean.TRUE);
            }
        });
    }
}
