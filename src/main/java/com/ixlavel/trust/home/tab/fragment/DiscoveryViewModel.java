/*
 * Loads the discovery tab in two chained requests. First it fetches the config JSON, parses it
 * into BbsConfig, publishes it and caches its login/comment/browse flags. Only then does it fetch
 * HomeData into infoData. loaded is set true exactly once per chain: by the config callback if the
 * chain stops there, otherwise by the info callback. The refresh argument is passed down the
 * chain: true shows the default loading dialog, and false (pull-to-refresh) runs without one.
 */
package com.ixlavel.trust.home.tab.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.home.tab.api.HomeApi;
import com.ixlavel.trust.home.tab.api.model.BbsConfig;
import com.ixlavel.trust.home.tab.api.model.HomeData;
import com.ixlavel.trust.home.tab.base.BaseTabViewModel;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;

public class DiscoveryViewModel extends BaseTabViewModel {

    MutableLiveData<BbsConfig> configData = new MutableLiveData<>();
    MutableLiveData<HomeData> infoData = new MutableLiveData<>();
    /**
     * Holds the last non-null HomeData. While this is null, showLoading keeps retrying the full
     * load.
     */
    private HomeData discoveryInfo;
    private HomeApi repository = new HomeApi();

    private boolean loginRequired = false;
    private boolean showComment = false;
    private boolean showBrowse = false;

    /**
     * Entry points: showLoading, the first time only, and reloadData both call this with true;
     * refreshConfig calls it with false. Because the same refresh value reaches loadInfo, both
     * requests use the same loading mode.
     */
    private void loadConfig(final boolean refresh) {
        repository.fetchDiscoveryConfig(new BizResponseCallback<String>(viewState) {
            // Set once loadInfo takes over; its own onFinish then sets loaded.
            private boolean infoRequested;

            @Override
            protected ViewState provideViewState() {
                return refresh ? ViewState.loadingDialogDefault() : null;
            }

            @Override
            protected boolean isViewDetached() {
                return refresh;
            }

            @Override
            protected void handleData(@Nullable String data) {
                // parseOrNull gives null for missing or unparsable JSON. In that case a refresh
                // call switches the view state back to showing the page, and a silent call leaves
                // it as it is.
                BbsConfig configCurrent = JsonUtil.parseOrNull(data, BbsConfig.class);
                if (configCurrent != null) {
                    configData.setValue(configCurrent);
                    // DiscoveryFragment reads these flags through the getters.
                    loginRequired = configCurrent.shouldLogin;
                    showComment = configCurrent.showComment;
                    showBrowse = configCurrent.showBrowse;
                    infoRequested = true;
                    loadInfo(refresh);
                } else if (refresh) {
                    viewState.showPage();
                }
            }

            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
                // onFinish(true) follows every outcome: data, an error or a network failure.
                if (done && !infoRequested) {
                    // For example, if the config body fails to parse, infoRequested stays false,
                    // so loaded becomes true here and the pull-to-refresh spinner stops.
                    loaded.setValue(true);
                }
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                return false;
            }
        });
    }

    private void loadInfo(final boolean refresh) {
        repository.fetchHome(new BizResponseCallback<HomeData>(viewState) {
            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<HomeData> response) {
                return false;
            }

            @Override
            public void onFinish(boolean success) {
                super.onFinish(success);
                // Fires on success and failure alike, so the refresh spinner stops even when the
                // home request fails.
                loaded.setValue(true);
            }

            @Override
            protected ViewState provideViewState() {
                return refresh ? ViewState.loadingDialogDefault() : null;
            }

            @Override
            protected boolean isViewDetached() {
                return refresh;
            }

            @Override
            protected void handleData(@Nullable HomeData data) {
                // Null data keeps the previous discoveryInfo and infoData value, so the list keeps
                // its old contents.
                if (data != null) {
                    discoveryInfo = data;
                    infoData.setValue(discoveryInfo);
                } else if (refresh) {
                    viewState.showPage();
                }
            }
        });
    }

    @Override
    public void observe() {

    }

    @Override
    protected void reloadData() {
        // Runs a full reload with the loading dialog.
        loadConfig(true);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The fetch happens only until some HomeData has arrived. If the config or info request
        // failed, the next showLoading tries again.
        if (discoveryInfo == null) {
            loadConfig(true);
        }
    }

    void refreshConfig() {
        // Used by pull-to-refresh, so it runs without a loading dialog.
        loadConfig(false);
    }

    boolean isLoginRequired() {
        return loginRequired;
    }

    boolean isShowBrowse() {
        return showBrowse;
    }

    boolean isShowComment() {
        return showComment;
    }

}
