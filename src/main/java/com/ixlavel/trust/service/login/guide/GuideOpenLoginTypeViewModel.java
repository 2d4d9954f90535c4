/*
 * Holds the secondary login types for the guide page and reports a chosen login type to the
 * server. The list is read from LoginTypeManager's local state, first in observe() and again after
 * each successful enable.
 */
package com.ixlavel.trust.service.login.guide;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class GuideOpenLoginTypeViewModel extends BizViewModel {

    MutableLiveData<List<Integer>> loginTypesLiveData = new MutableLiveData<>();

    private final LoginApi guideStore = new LoginApi();

    void loadLoginTypes() {
        // 取本地数据，用于开/不开后的列表刷新
        loginTypesLiveData.setValue(LoginTypeManager.getInstance().getSecondaryLoginTypes());
    }

    void saveGuideStep(int type) {
        // Sent with the literal "GUIDE_PAGE", the given type and true; the returned string is not
        // used.
        guideStore.reportLoginType("GUIDE_PAGE", type,
                true, new NoViewBizCallback<String>() {
                    @Override
                    protected void handleData(@Nullable String s) {
                    }
                });
    }

    @Override
    public void observe() {
        loadLoginTypes();
    }

    @Override
    protected void reloadData() {

    }
}
