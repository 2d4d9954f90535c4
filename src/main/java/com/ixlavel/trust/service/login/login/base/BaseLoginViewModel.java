package com.ixlavel.trust.service.login.login.base;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.auth2.LoginLockManager;
import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth2.api.model.LoginResult;
import com.ixlavel.trust.service.auth2.util.LoginValidator;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.guide.LoginTypeGuideManager;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public abstract class BaseLoginViewModel extends BizViewModel {
    public MutableLiveData<Integer> errorCountData = new MutableLiveData<>();
    public MutableLiveData<Boolean> lockedData = new MutableLiveData<>();
    private String account;
    public LoginApi loginService = new LoginApi();
    public final BizResponseCallback<LoginResult> loginCallback = new BizResponseCallback<LoginResult>(viewState) {

        @Override
        protected ViewState provideViewState() {
            return ViewState.loadingDialog();
        }

        @Override
        protected void handleData(@Nullable LoginResult data) {
            if (data != null && StringUtils.isNotEmpty(data.userId) && StringUtils.isNotEmpty(data.token)) {
                viewState.postError(1, "登录成功");
                LoginLockManager.getInstance().clearLockState();
                ServiceLocator.get(UserSession.class).saveLogin(data.userId, data.token, data.phoneNo);
                viewState.postResultCode(Activity.RESULT_OK);
                LoginTypeGuideManager.getInstance().showGuideIfNeeded(getAppContext());
            } else {
                viewState.postError(1, "登录失败，请稍后重试");
            }
        }

        @Override
        protected boolean isErrorHandled(int errorCode, BizResponse<LoginResult> bizResponse) {
            return false;
        }

        @Override
        protected boolean isViewDetached() {
            return false;
        }
    };
    protected int errorCount;

    @Override
    protected void reloadData() {

    }

    String getDeviceId() {
        return LoginValidator.getDisclaimerText();
    }

    public String getAccount() {
        return account;
    }

    public void requestLogin() {
        loginService.loginWithoutSign(account, getLoginType(), loginCallback);
    }

    public abstract int getLoginType();

    public void onLoginFailed() {
        errorCount++;
        LoginLockManager.getInstance().saveErrorCount(getLoginType(), errorCount);
        if (errorCount > getMaxErrorCount() - 1) {
            lockedData.p(Boolean.TRUE);
        }
        errorCountData.p(errorCount);
    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        account = ServiceLocator.get(UserSession.class).getPhone();
        errorCount = LoginLockManager.getInstance().getErrorCount(getLoginType());
    }

    public int getMaxErrorCount() {
        return 5;
    }
}
