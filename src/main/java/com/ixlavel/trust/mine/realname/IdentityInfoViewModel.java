package com.ixlavel.trust.mine.realname;

import androidx.annotation.Nullable;
import androidx.lifecycle.p;

import com.ixlavel.trust.base.view.dialog.Option;
import com.ixlavel.trust.mine.realname.api.RealNameRepository;
import com.ixlavel.trust.mine.realname.model.IdCardInfo;
import com.ixlavel.trust.mine.realname.model.NaturalIdentityList;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.state.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for the identity info page. It loads the card info shown there and, on demand, the
 * list of identity options for a declaration.
 */
public class IdentityInfoViewModel extends BizViewModel {

    private List<Option> items = new ArrayList<>();
    private RealNameRepository repository = new RealNameRepository();
    p<IdCardInfo> infoLiveData = new p<>();
    p<List<Option>> itemsLiveData = new p<>();

    @Override
    protected void reloadData() {
        loadIdentityInfo();
    }

    /**
     * Returns the position of the option whose code equals code. Returns -1 for an empty code, an
     * empty list or no match. Null entries are skipped.
     */
    int indexOfItem(String code) {
        if (StringUtils.isEmpty(code)) {
            return -1;
        }
        if (items == null || items.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            Option option = items.get(i);
            if (option == null) {
                continue;
            }
            if (StringUtils.isEqual(code, option.code)) {
                return i;
            }
        }
        return -1;
    }


    void loadItems() {
        // The options are fetched once. Later calls reuse the stored items and make no new
        // request.
        if (items != null && !items.isEmpty()) {
            itemsLiveData.p(items);
            return;
        }
        repository.getUserIdentity(new BizResponseCallback<NaturalIdentityList>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<NaturalIdentityList> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable NaturalIdentityList data) {
                if (data == null) {
                    return;
                }
                // A missing or empty response leaves any earlier items as they were rather than
                // clearing them.
                if (data.items == null || data.items.isEmpty()) {
                    return;
                }
                // The list is cleared in place, so the same instance keeps being used by
                // indexOfItem and itemsLiveData.
                items.clear();
                for (NaturalIdentityList.NaturalIdentityItem item : data.items) {
                    Option option = new Option(item.code, item.title);
                    items.add(option);
                }
                itemsLiveData.p(items);
            }
        });
    }

    public void refresh() {
        loadIdentityInfo();
    }

    public void loadIdentityInfo() {
        repository.getShowInfo(new BizResponseCallback<IdCardInfo>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<IdCardInfo> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable IdCardInfo data) {
                if (data != null) {
                    infoLiveData.p(data);
                }
            }
        });
    }

    /**
     * manual only decides whether the confirmation toast appears. The info is reloaded after every
     * successful update.
     */
    void submitDeclaration(String switchCode, int receiveType, boolean manual) {
        repository.updateAdditionalInfo(switchCode, receiveType, new BizResponseCallback<String>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // Reload so the page shows the newly declared state.
                refresh();
                if (manual) {
                    ToastUtils.showToastMessage("已声明");
                }
            }
        });
    }

    @Override
    public void observe() {
        refresh();
    }
}
