/*
 * Supplies login type 4 to the shared login view model; observe adds nothing.
 */
package com.ixlavel.trust.service.login.login.face;

import com.ixlavel.trust.service.login.login.base.BaseLoginViewModel;

public class FaceLoginViewModel extends BaseLoginViewModel {

    @Override
    public void observe() {

    }

    @Override
    public int getLoginType() {
        return 4;
    }
}
