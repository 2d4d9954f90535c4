/*
 * Holds the list of login types that the default-type screen shows, loaded from LoginTypeManager
 * when observe() runs.
 */
package com.ixlavel.trust.service.login.type;

import androidx.lifecycle.MutableLiveData;

import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class DefaultLoginTypeViewModel extends BizViewModel {

    /**
     * Package-private so DefaultLoginTypeActivity can observe it.
     */
    MutableLiveData<List<Integer>> loginTypes;

    public DefaultLoginTypeViewModel() {
        loginTypes = new MutableLiveData<>();
    }

    private void loadLoginTypes() {
        List<Integer> types = LoginTypeManager.getInstance().getAvailableLoginTypes();
        // setValue is LiveData's synchronous setter, so this must run on the main thread.
        loginTypes.setValue(types);
    }

    @Override
    public void observe() {
        loadLoginTypes();
    }

    @Override
    protected void reloadData() {
    }
}
