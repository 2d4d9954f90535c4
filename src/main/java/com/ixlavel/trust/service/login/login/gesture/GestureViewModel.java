/*
 * Gesture login view model: observe looks up GesturePwdOperations through ServiceLocator, and
 * verifyGesture either rejects a short pattern or asks that manager to check it. observe must have
 * run before a long enough pattern reaches verifyGesture, because that is the only place
 * gesturePwdManager is assigned.
 */
package com.ixlavel.trust.service.login.login.gesture;

import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.service.login.login.base.BaseLoginViewModel;
import com.renvonia.common.mis.ServiceLocator;

/**
 * Manage the gesture login data and status.
 */
public class GestureViewModel extends BaseLoginViewModel {

    /**
     * Package-private so that GestureLoginActivity can observe it; it carries input errors that
     * are not counted as login failures.
     */
    MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private GesturePwdOperations gesturePwdManager;

    @Override
    public int getLoginType() {
        return 2;
    }

    @Override
    public void observe() {
        gesturePwdManager = ServiceLocator.get(GesturePwdOperations.class);
    }

    void verifyGesture(String gesture) {
        // Patterns shorter than 7 characters set errorMessage without calling the manager or
        // counting a failure; a null gesture would throw here.
        if(gesture.length() < 7) {
            errorMessage.setValue("最少连接4个点，请重新输入");
        } else {
            // A match starts the login request, and a mismatch goes through the base failure
            // handling.
            if(gesturePwdManager.verifyGesturePwd(gesture)) {
                requestLogin();
            } else {
                onLoginFailed();
            }
        }
    }
}
