/*
 * Loads nothing. Exposes the testResult and qaUrl launch parameters, and qaUrl falls back to an
 * empty string.
 */
package com.ixlavel.trust.mine.risktest;

import com.zallara.ff.base.page.BizViewModel;

public class TestResultViewModel extends BizViewModel {

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {

    }

    String getTestResult() {
        return getParams().getString("testResult");
    }

    String getQaUrl() {
        return getParams().getString("qaUrl", "");
    }
}
