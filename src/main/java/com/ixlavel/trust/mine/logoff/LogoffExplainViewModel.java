/*
 * Loads the logoff explanation as a raw string, parses it into LogoffInfo with JsonUtil, and
 * publishes it through explainResult. observe and reloadData both run the same load, so each call
 * issues a new request.
 */
package com.ixlavel.trust.mine.logoff;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.logoff.api.LogoffApi;
import com.ixlavel.trust.mine.logoff.api.model.LogoffInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class LogoffExplainViewModel extends BizViewModel {
    /**
     * Package-visible for LogoffExplainActivity to observe; it is set only with a LogoffInfo that
     * parsed to non-null.
     */
    MutableLiveData<LogoffInfo> explainResult = new MutableLiveData<>();
    private final LogoffApi api = new LogoffApi();

    private void loadExplain() {
        // The callback is typed to String, not LogoffInfo, because the payload is parsed here in
        // handleData.
        api.getLogoffTips(new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // When parsing gives null, nothing is published and showPage is called, so the
                // activity keeps its previous texts.
                LogoffInfo info = JsonUtil.parseOrNull(data, LogoffInfo.class);
                if (info == null) {
                    viewState.showPage();
                } else {
                    explainResult.setValue(info);
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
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
        loadExplain();
    }

    @Override
    public void observe() {
        loadExplain();
    }
}
