/*
 * Loads the guide question for TestGuideActivity. fetchRiskGuide returns a string, which is parsed
 * as JSON into a RiskQuestion and published through guideLiveData. The same load runs from observe
 * and from reloadData, and each call shows the default loading dialog.
 */
package com.ixlavel.trust.mine.risktest;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.risktest.api.RiskApi;
import com.ixlavel.trust.mine.risktest.api.dto.RiskQuestion;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class TestGuideViewModel extends BizViewModel {

    private final RiskApi repository = new RiskApi();
    /**
     * Package-private so TestGuideActivity can observe it directly.
     */
    MutableLiveData<RiskQuestion> guideLiveData = new MutableLiveData<>();

    private void loadGuide() {
        repository.fetchRiskGuide(new BizResponseCallback<String>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
                // Returning false leaves every error code to the base callback's own handling.
                return false;
            }

            @Override
            protected void handleData(@Nullable String data) {
                // parseOrNull gives null for data that cannot be parsed, and that case shows the
                // empty state instead of publishing a value.
                RiskQuestion riskQuestion = JsonUtil.parseOrNull(data, RiskQuestion.class);
                if (riskQuestion == null) {
                    viewState.showEmpty();
                } else {
                    guideLiveData.setValue(riskQuestion);
                }
            }
        });
    }

    @Override
    protected void reloadData() {
        loadGuide();
    }

    /**
     * Returns false when the showStep parameter is absent.
     */
    boolean shouldShowStep() {
        return getParams().getBoolean("showStep", false);
    }

    @Override
    public void observe() {
        loadGuide();
    }
}
