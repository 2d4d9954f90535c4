/*
 * Sends a new login password through LoginPasswordApi. On success it posts a message and then
 * RESULT_OK on the view state.
 */
package com.ixlavel.trust.mine.password.login;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixlavel.trust.mine.password.login.reset.LoginPasswordApi;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class SetLoginPwdViewModel extends BizViewModel {
    private LoginPasswordApi passwordRepository;

    void setLoginPwd(String pwd) {
        // Created lazily on the first submit, since onInit sets nothing up.
        if (null == passwordRepository) {
            passwordRepository = new LoginPasswordApi();
        }
        passwordRepository.setLoginPassword(pwd, new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                // Shows a loading dialog while the request runs.
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // The message is posted before the result code; navigateToSetPwd converts the
                // RESULT_OK into true.
                viewState.postError(1, "设置登录密码成功");
                viewState.postResultCode(Activity.RESULT_OK);
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                return false;
            }
        });
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onInit() {

    }
}
