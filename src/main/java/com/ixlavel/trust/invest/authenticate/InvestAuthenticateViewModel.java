/*
 * Loads the auth result for InvestAuthenticateDialog. requestAuthStatus fetches it through AuthApi
 * with a loading-dialog view state and posts non-null results to authLiveData, which the dialog
 * observes. observe() makes the first request. markInitialized stores AppConfig's investor auth
 * URL in userId, so getUserId returns null until it has run.
 */
package com.ixlavel.trust.invest.authenticate;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.authenticate.api.AuthApi;
import com.ixlavel.trust.invest.authenticate.api.model.AuthResult;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class InvestAuthenticateViewModel extends BizViewModel {

    private final AuthApi authRepository;

    private String userId;

    /**
     * Package-private so the dialog can observe it; only non-null results are ever set.
     */
    MutableLiveData<AuthResult> authLiveData;

    public InvestAuthenticateViewModel() {
        authRepository = new AuthApi();
        authLiveData = new MutableLiveData<>();

    }

    String getUserId() {
        return this.userId;
    }

    void requestAuthStatus() {
        authRepository.getAuthResult(new BizResponseCallback<AuthResult>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable AuthResult data) {
                if (data != null) {
                    // LiveData.setValue must run on the main thread, so this relies on the
                    // callback being delivered there.
                    authLiveData.setValue(data);
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<AuthResult> bizResponse) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {
        requestAuthStatus();
    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        AppConfig appConfig = ServiceLocator.getService(AppConfig.class);
        // userId holds this URL, which the dialog uses as the investor certification route.
        userId = appConfig.getInvestorAuthUrl();
    }
}
