/*
 * Loads a tab's template list from getTemplateUrl, keeps it in a per-class cache and pushes it to
 * the fragment through listData and extraData. observe calls loadData, which shows any cached copy
 * at once and then requests fresh data; it does this only when nothing is held in memory or the
 * wallet-group switch has flipped. showLoading marks the tab active and fetches just the known
 * template ids, and hideLoading clears the flag. The ids come from the fragment through
 * setTemplateIds after each full list is applied.
 */
package com.ixlavel.trust.home.tab.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.home.tab.api.TemplateApi;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.template.Template;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.router.RouterNavigator;

public abstract class BaseTemplateViewModel extends BaseTabViewModel {

    /**
     * Package-private so that BaseTemplateFragment, in the same package, can observe it.
     */
    MutableLiveData<JSON> listData = new MutableLiveData<>();
    MutableLiveData<JSON> extraData = new MutableLiveData<>();

    protected boolean active = false;
    /**
     * Captured at construction, so the first walletGroupChanged call compares against the state at
     * that time.
     */
    private boolean lastWalletGroup = isWalletGroupEnabled();

    private String cachedResponse;
    private String[] templateIds;
    private TemplateApi templateApi = new TemplateApi();

    protected abstract String getTemplateUrl();

    @Override
    protected void reloadData() {
        refreshTemplates(true);
    }

    private String readCache() {
        // The cache key is the concrete subclass name, so each tab keeps its own copy; with no app
        // context nothing is read.
        return getAppContext() != null? CacheManager.genericCache.getTyped(getClass().getName(), String.class): null;
    }

    private void writeCache(String response) {
        if (getAppContext() != null) {
            CacheManager.genericCache.put(getClass().getName(), response);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        active = false;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        active = true;
        loadTemplates();
    }

    void setTemplateIds(String[] templateIds) {
        this.templateIds = templateIds;
    }

    /**
     * Returns the list entry of the top-level object, or null for an empty response or one that
     * parses to null; the fragment's observers ignore null values.
     */
    private JSON parseList(String response) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return null;
        }
        return (JSON) jsonObject.get("list");
    }

    private boolean isWalletGroupEnabled() {
        return ServiceLocator.getService(ScaleController.class).isEnabled();
    }

    /**
     * Reports a flip since the last check and stores the new state, so one flip returns true only
     * once. Example: false is stored and the service now says true, so the call returns true and
     * stores true; the next call returns false.
     */
    private boolean walletGroupChanged() {
        boolean current = isWalletGroupEnabled();
        if (lastWalletGroup != current) {
            lastWalletGroup = current;
            return true;
        }
        return false;
    }

    private void loadTemplates() {
        // Nothing can be requested until a full list has been applied and its ids set.
        if (templateIds == null || templateIds.length == 0) {
            return;
        }
        templateApi.fetchTemplates(getTemplateUrl(), templateIds, new NoViewBizCallback<String>() {
            @Override
            protected void handleData(@Nullable String data) {
                // active is checked again when the reply arrives, so a response that lands after
                // hideLoading is dropped.
                if (active && !StringUtils.isEmpty(data)) {
                    extraData.setValue(parseList(data));
                }
            }
        });
    }

    public void refresh() {
        refreshTemplates(false);
    }

    public void refreshTemplates(boolean showDialog) {
        requestTemplates(showDialog);
    }

    private void requestTemplates(final boolean showDialog) {
        templateApi.fetch(getTemplateUrl(), new BizResponseCallback<String>(viewState) {
            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
                // loaded is set in onFinish whatever the done value is.
                loaded.setValue(true);
            }

            @Override
            protected ViewState provideViewState() {
                return showDialog? ViewState.loadingDialogDefault(): null;
            }

            @Override
            protected boolean isViewDetached() {
                // Tied to cachedResponse being empty: while no list is held, the callback reports
                // the view as detached.
                return StringUtils.isEmpty(cachedResponse);
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
                return false;
            }

            @Override
            protected void handleData(@Nullable String data) {
                if (StringUtils.isEmpty(data)) {
                    return;
                }
                // Only non-empty replies replace the cache and the in-memory copy, so a blank
                // reply keeps the last good list on screen.
                writeCache(data);
                cachedResponse = data;
                listData.setValue(parseList(data));
            }
        });
    }

    void handleTemplateEvent(Template template, Bundle data) {
        if (template == null || data == null) {
            return;
        }
        String link = data.getString("PARAMETER_TEMPLATE_LINK");
        if (StringUtils.isNotEmpty(link)) {
            RouterNavigator.navigateSimple(link);
        }
    }

    protected void loadData() {
        // Example: on the first observe with nothing in memory, the disk cache is read; if that is
        // empty too, the request runs with a loading dialog.
        if (StringUtils.isEmpty(cachedResponse) || walletGroupChanged()) {
            cachedResponse = readCache();
            if (StringUtils.isEmpty(cachedResponse)) {
                requestTemplates(true);
            } else {
                // Show the cached list right away, then refresh without a loading dialog
                listData.setValue(parseList(cachedResponse));
                requestTemplates(false);
            }
        }
    }

    @Override
    public void observe() {
        loadData();
    }
}
