package com.ixlavel.trust.mine.realname;

import androidx.annotation.Nullable;
import androidx.lifecycle.p;

import com.ixlavel.trust.mine.realname.api.RealNameRepository;
import com.ixlavel.trust.mine.realname.model.H5UrlInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * Fetches the config holding the url shown by UserInfoCollectionActivity.
 */
public class UserInfoCollectionViewModel extends BizViewModel {

    private RealNameRepository repository;
    p<H5UrlInfo> urlLiveData = new p<>();

    private void fetchUrl() {
        // Created on first fetch and reused by later reloads.
        if (repository == null) {
            repository = new RealNameRepository();
        }
        repository.getPersonInfoConfirmCfg(new BizResponseCallback<String>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // Data is a JSON string. If parsing yields null, the error view shows and
                // urlLiveData gets nothing.
                H5UrlInfo info = JsonUtil.parseOrNull(data, H5UrlInfo.class);
                if (info == null) {
                    viewState.showPage();
                } else {
                    urlLiveData.p(info);
                }
            }
        });
    }

    /**
     * A reload simply fetches the url again.
     */
    @Override
    protected void reloadData() {
        fetchUrl();

    }

    @Override
    public void observe() {
        fetchUrl();
    }
}
