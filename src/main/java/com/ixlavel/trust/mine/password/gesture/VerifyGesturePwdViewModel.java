/*
 * Holds the state of the gesture verify screen. It reads showAcc, canBack and the error limit from
 * the screen parameters and checks each drawn pattern through its own GesturePwdManager. Results
 * go out through LiveData and the view state. A correct pattern resets the error count and posts
 * RESULT_OK. A wrong one raises the count and shows the attempts left while still within the
 * limit; the new count is published either way.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.syvilor.common.util.PhoneUtils;
import com.ixlavel.trust.mine.password.gesture.api.GesturePwdKeys;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

public class VerifyGesturePwdViewModel extends BizViewModel {
    private int errorCount;
    private int maxErrorCount;
    private GesturePwdManager gesturePwdManager;

    @Override
    protected void reloadData() {

    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        errorCount = 0;
        // Defaults to 5 allowed errors when the caller passed no limit.
        maxErrorCount = getParams().getInt(GesturePwdKeys.KEY_MAX_ERROR_COUNT, 5);
    }

    @Override
    public void observe() {
        // The manager is created here, so verifyPassword can run only after observe has been
        // called.
        gesturePwdManager = new GesturePwdManager();
        if (!isShowAcc()) {
            tipMessage.setValue("绘制解锁图案");
        }
    }

    boolean isCanBack() {
        return getParams().getBoolean(GesturePwdKeys.KEY_CAN_BACK);
    }

    String getAccountText() {
        String phono = ServiceLocator.getService(UserSession.class).getPhone();
        String account;
        if (StringUtils.isNotEmpty(phono)) {
            // Shows the formatted phone number, or an empty string when the session has none.
            account = PhoneUtils.formatPhone(phono);
        } else {
            account = "";
        }
        return account;
    }

    boolean isShowAcc() {
        return getParams().getBoolean(GesturePwdKeys.KEY_SHOW_ACC);
    }

    MutableLiveData<String> errorMessage = new MutableLiveData<>();

    MutableLiveData<String> tipMessage = new MutableLiveData<>();

    MutableLiveData<Integer> errorCountLiveData = new MutableLiveData<>();

    void verifyPassword(String pwd) {
        // Input shorter than 7 characters gets a prompt and is not counted as a failed attempt.
        if (pwd.length() < 7) {
            errorMessage.setValue("最少连接4个点，请重新输入");
        } else {
            boolean isLogin = gesturePwdManager.verifyGesturePwd(pwd);
            if (isLogin) {
                onVerifySuccess();
            } else {
                // With a limit of 5, the first miss gives count 1 and "4 left", and the fifth
                // gives 0 left. A sixth gives count 6, which is over the limit, so no message is
                // set, but 6 is still published.
                errorCount++;
                if (errorCount <= maxErrorCount) {
                    errorMessage.setValue(String.format("密码错误，还可以输入%s次", maxErrorCount - errorCount));
                }
                errorCountLiveData.setValue(errorCount);
            }
        }
    }

    void onVerifySuccess() {
        errorCount = 0;
        // Posting the result code is the only signal of success; the error count is reset first.
        viewState.postResultCode(Activity.RESULT_OK);
    }

}
