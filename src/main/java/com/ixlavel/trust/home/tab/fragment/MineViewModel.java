/*
 * Loads the "mine" tab. It fetches the account info, the page config JSON (MyPageData), the assets
 * whose reservation counts are merged into the config's items, the benefit confirmation, and the
 * investor auth status, publishing each through its own LiveData. showLoading is the main entry
 * and decides what to fetch again based on cached state. repository and accountService are only
 * created in markInitialized, so that must run before showLoading or any loader. Login and logout
 * bus events reset the cached state so the next showLoading fetches it again.
 */
package com.ixlavel.trust.home.tab.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.home.tab.api.MineApi;
import com.ixlavel.trust.home.tab.api.model.AssetInfo;
import com.ixlavel.trust.home.tab.api.model.BenefitConfirmInfo;
import com.ixlavel.trust.home.tab.api.model.MyPageData;
import com.ixlavel.trust.home.tab.base.BaseTabViewModel;
import com.ixlavel.trust.invest.authenticate.AuthResultCallback;
import com.ixlavel.trust.invest.authenticate.InvestAuthChecker;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineViewModel extends BaseTabViewModel {

    MutableLiveData<MyPageData> mineDataLive = new MutableLiveData<>();
    MutableLiveData<UserInfo> accountInfoLive = new MutableLiveData<>();
    MutableLiveData<AssetInfo> assetLive = new MutableLiveData<>();
    MutableLiveData<List<MyPageData.ReservationItem>> itemsLive = new MutableLiveData<>();
    MutableLiveData<Boolean> needOpenAccountLive = new MutableLiveData<>();
    MutableLiveData<AssetInfo.IdcardInfo> idCardLive = new MutableLiveData<>();
    MutableLiveData<BenefitConfirmInfo> benefitConfirmLive = new MutableLiveData<>();
    MutableLiveData<Boolean> firstLoadLive = new MutableLiveData<>();
    MutableLiveData<Boolean> actionDoneLive = new MutableLiveData<>();
    MutableLiveData<Integer> authStatusLive = new MutableLiveData<>();
    private String investorAuthUrl;
    private UserInfo accountInfo;
    private MyPageData mineData;
    private MineApi repository;
    /**
     * While true, the next showLoading posts firstLoadLive once. Login sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * The last benefit confirmation posted, kept so an unchanged response is not posted again.
     */
    private BenefitConfirmInfo lastBenefitConfirm;
    /**
     * Becomes true only after the user is found to be authenticated. It stops further status
     * queries until a login resets it.
     */
    private boolean authRequested = false;
    public UserSession accountService;

    /**
     * A null map is treated as empty. Each non-null item gets the count stored under its type, or
     * null if that type is absent. For example, counts {a=2} with items of type a and b gives a=2
     * and b=null. The items are changed in place, and the same list is posted. Without cached
     * mineData or reservation items, nothing happens.
     */
    private void applyCounts(Map<String, Integer> counts) {
        if (counts == null) {
            counts = new HashMap<>();
        }
        if (mineData == null) {
            return;
        }
        MyPageData.Reservation myReservation = mineData.myReservation;
        if (myReservation == null) {
            return;
        }
        List<MyPageData.ReservationItem> items = myReservation.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (MyPageData.ReservationItem item : items) {
            if (item == null) {
                continue;
            }
            item.count = counts.get(item.type);
        }
        itemsLive.setValue(items);
    }

    private void loadAssets() {
        if (!accountService.isLoggedIn()) {
            return;
        }
        // Skipped while logged out. On data, the assets are posted first, then the counts are
        // applied, then the id-card field is posted even if it is null.
        repository.fetchInfo(new NoViewBizCallback<AssetInfo>() {
            @Override
            protected void handleData(@Nullable AssetInfo data) {
                if (data != null) {
                    assetLive.setValue(data);
                    applyCounts(data.reserveItemValues);
                    idCardLive.setValue(data.idcardInvalid);
                }
            }
        });
    }

    /**
     * Uses the default loading dialog. mineData must be cached before loadAssets runs, because
     * applyCounts merges the counts into mineData's items.
     */
    private void loadMineData() {
        repository.fetchMineConfig(new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected void handleData(@Nullable String data) {
                MyPageData mine = JsonUtil.parseOrNull(data, MyPageData.class);
                if (mine != null) {
                    mineData = mine;
                    mineDataLive.setValue(mine);
                    loadAssets();
                }
            }
        });
    }

    private void loadBenefitConfirm() {
        repository.fetchBenefitConfirm(new NoViewBizCallback<BenefitConfirmInfo>() {
            @Override
            protected void handleData(@Nullable BenefitConfirmInfo data) {
                // Posts when no earlier value exists or when the title, value, url or show flag
                // differs. An identical response, or null data, is dropped.
                if (data != null
                        && (lastBenefitConfirm == null
                        || StringUtils.isNotEqual(data.title, lastBenefitConfirm.title)
                        || StringUtils.isNotEqual(data.value, lastBenefitConfirm.value)
                        || StringUtils.isNotEqual(data.url, lastBenefitConfirm.url)
                        || data.show != lastBenefitConfirm.show)) {
                    benefitConfirmLive.setValue(data);
                    lastBenefitConfirm = data;
                }
            }
        });
    }

    private void loadAccountInfo() {
        if (!accountService.isLoggedIn()) {
            return;
        }
        accountService.fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo info) {
                if (info != null) {
                    accountInfo = info;
                    accountInfoLive.setValue(accountInfo);
                    // true means the account is not open yet.
                    needOpenAccountLive.setValue(!accountInfo.openAccount);
                }
            }
        });
    }

    private void checkAuthStatus() {
        InvestAuthChecker checker = ServiceLocator.get(InvestAuthChecker.class);
        checker.queryAuthStatus(new AuthResultCallback() {
            @Override
            public void onNotAuthenticated(boolean rejected) {
                // authStatusLive codes: 3 when the auth was rejected, 0 when never asked, 1 on
                // onAuthenticated, 2 on onAuthInReview.
                authStatusLive.setValue(rejected ? 3 : 0);
            }

            @Override
            public void onAuthenticated() {
                authStatusLive.setValue(1);
                // Only this result marks the check as done. A rejected, never-asked or in-review
                // status is queried again on every showLoading.
                authRequested = true;
            }

            @Override
            public void onAuthInReview(String remark) {
                authStatusLive.setValue(2);
            }
        });
    }

    @Override
    public void observe() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Account info is fetched again on every show until it reports an open account.
        if (accountInfo == null || !accountInfo.openAccount) {
            loadAccountInfo();
        }
        // The page config is fetched once, and later shows only refresh the assets. If the config
        // failed to parse, mineData stays null and the next show tries again.
        if (mineData == null) {
            loadMineData();
        } else {
            loadAssets();
        }
        bindMessageCount();
        loadBenefitConfirm();
        if (firstLoad) {
            firstLoadLive.setValue(true);
            firstLoad = false;
        }
        if (!authRequested) {
            checkAuthStatus();
        }
    }

    void startInvestorAuth() {
        // The investor auth URL is looked up once from AppConfig and cached.
        if (StringUtils.isEmpty(investorAuthUrl)) {
            investorAuthUrl = ServiceLocator.get(AppConfig.class).getInvestorAuthUrl();
        }
        // Navigates with whatever URL AppConfig returned, even if it is empty.
        RouterNavigator.navigateSimple(investorAuthUrl);
    }

    void refreshAccount() {
        // Uses the same rule as showLoading: fetch again only while the account is unknown or not
        // yet open.
        if (accountInfo == null || !accountInfo.openAccount) {
            loadAccountInfo();
        }
    }

    void checkWallet() {
        // Uses the plain loading dialog, unlike the default one used elsewhere. Any delivered
        // data, including null, marks the action done.
        repository.checkWalletRecharge(new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected void handleData(@Nullable String data) {
                actionDoneLive.setValue(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event == null) {
            return;
        }
        // Clearing accountInfo makes the next showLoading fetch it again. A login also resets the
        // auth check and the first-load signal.
        if (StringUtils.isEqual(event.action, "event_user_logout")) {
            accountInfo = null;
        } else if (StringUtils.isEqual(event.action, "event_user_login")) {
            accountInfo = null;
            authRequested = false;
            firstLoad = true;
        }
    }

    /**
     * Creates the API client and the session once base initialisation has run. Every loader relies
     * on these two fields.
     */
    @Override
    public void markInitialized() {
        super.markInitialized();
        repository = new MineApi();
        accountService = ServiceLocator.get(UserSession.class);
    }

}
