/*
 * Backs the settings screen: three LiveData fields carry the cache text, the clear-done flag and
 * the user info to the activity, while a private copy of the last UserInfo answers the real-name
 * and risk checks. observe starts the cache-size calculation, and clearCache, logout and
 * refreshUserInfo report back through callbacks and the view state.
 */
package com.ixlavel.trust.mine.set;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.set.logout.LogoutRequest;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.cache.SizeCallback;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.state.ToastUtils;

import java.math.BigDecimal;

public class SetViewModel
        extends BizViewModel {
    private LogoutRequest accountApi;
    /**
     * Written only by refreshUserInfo's callback; while it is null, both checks return false.
     */
    private UserInfo userInfo;
    MutableLiveData<Boolean> clearCacheDone = new MutableLiveData<>();
    MutableLiveData<String> cacheSizeText = new MutableLiveData<>();
    MutableLiveData<UserInfo> userInfoData = new MutableLiveData<>();

    /**
     * Divides the size by 1024 twice and labels it M, then divides again for G and once more for
     * T, rounding half-up to two places. Example: 5242880 gives 5.00M and 3221225472 gives 3.00G;
     * anything from 1024G up is shown in T.
     */
    private String formatCacheSize(double size) {
        size = size / 1024 / 1024;
        if (size / 1024 < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form rather than
            // the double's exact binary value.
            return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        size = size / 1024;
        if (size / 1024 < 1) {
            return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        size = size / 1024;
        return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    void clearCache() {
        getViewState().showLoadingDefault();
        CacheManager.clearAsync(new SizeCallback() {
            @Override
            public void onSizeCalculated(double size) {
                clearCacheDone.postValue(Boolean.TRUE);
                // A size of 0 from clearAsync shows the success toast and any other value the
                // failure toast; loading is hidden in both cases.
                if (size == 0) {
                    ToastUtils.showToastMessage("缓存清理成功");
                } else {
                    ToastUtils.showToastMessage("缓存清理失败，请稍候再试");
                }
                getViewState().hideLoading();
            }
        });
    }

    boolean isRealNameVerified() {
        return userInfo != null && userInfo.realPassed;
    }

    boolean isRiskTested() {
        return userInfo != null && userInfo.riskDone;
    }

    /**
     * The request object is created on the first logout and reused after that; on success the
     * session's logoutKeepPhone runs while a loading dialog is shown.
     */
    void logout() {
        if (accountApi == null) {
            accountApi = new LogoutRequest();
        }
        accountApi.logout(new BizResponseCallback<String>(getViewState()) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                ServiceLocator.get(UserSession.class).logoutKeepPhone();
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> bizResponse) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    void refreshUserInfo() {
        // The loading dialog appears only while no user info is cached, so later refreshes, such
        // as those from onResume, run without it.
        if (userInfo == null) {
            viewState.showState(ViewState.loadingDialogDefault());
        }
        ServiceLocator.get(UserSession.class).fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo info) {
                viewState.hideLoading();
                // A null info is also stored, which makes both checks return false again.
                userInfoData.setValue(info);
                userInfo = info;
            }
        });
    }

    @Override
    protected void reloadData() {

    }

    void openAppMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getAppContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the activity is started through AppContext rather than
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastMessage("没有安装应用市场！");
        }

    }

    @Override
    public void observe() {
        CacheManager.calculateSizeAsync(new SizeCallback() {
            @Override
            public void onSizeCalculated(double size) {
                cacheSizeText.postValue(formatCacheSize(size));
            }
        });
    }
}
