package com.ixlavel.trust.service.login.type;

import androidx.lifecycle.p;

import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

/**
 * Loads the available login types once, when observation starts. reloadData is empty, so the list
 * is never refreshed afterwards.
 */
public class DefaultLoginTypeViewModel extends BizViewModel {

    p<List<Integer>> loginTypes;

    public DefaultLoginTypeViewModel() {
        loginTypes = new p<>();
    }

    private void loadLoginTypes() {
        List<Integer> types = LoginTypeManager.getInstance().getAvailableLoginTypes();
        loginTypes.p(types);
    }

    @Override
    public void observe() {
        loadLoginTypes();
    }

    @Override
    protected void reloadData() {
    }
}
