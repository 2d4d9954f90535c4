/*
 * Gives the shared login view model login type 4 and adds no observers.
 */
package com.ixlavel.trust.service.login.login.face;

import com.ixlavel.trust.service.login.login.base.BaseLoginViewModel;

public class FaceLoginVerifyResultViewModel extends BaseLoginViewModel {

    @Override
    public int getLoginType() {
        return 4;
    }

    @Override
    public void observe() {

    }
}
