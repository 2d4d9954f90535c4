/*
 * Holds the state behind BindAccountManagerDialog. queryManager validates the typed number, looks
 * the manager up, stores the result in selectedManager and publishes its name or an error.
 * bindManager then binds that stored manager and publishes success. clearSelection drops the
 * stored manager so a later bind cannot use a stale result.
 */
package com.ixlavel.trust.mine.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.manager.customer.CustomerManagerApi;
import com.ixlavel.trust.mine.manager.customer.model.CustomerManagerInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class BindAccountManagerViewModel extends BizViewModel {

    private final CustomerManagerApi repository = new CustomerManagerApi();

    /**
     * These three LiveData fields are package-private and read directly by the dialog in the same
     * package.
     */
    MutableLiveData<String> nameData = new MutableLiveData<>();
    MutableLiveData<String> errorData = new MutableLiveData<>();
    MutableLiveData<Boolean> successData = new MutableLiveData<>();

    /**
     * Set only by a successful lookup and read by bindManager; null means nothing is selected.
     */
    private CustomerManagerInfo selectedManager;

    /**
     * 清除选择的客户经理
     */
    void clearSelection() {
        if (selectedManager != null) {
            selectedManager = null;
        }
    }

    /**
     * 加载客户经理信息
     */
    void queryManager(String input) {
        // Null or empty input returns without touching any LiveData.
        if (StringUtils.isNotEmpty(input) == false) {
            return;
        }

        // Input that fails the mobile number check never reaches the server and instead posts a
        // format error.
        if (PhoneUtils.isMobilePhone(input) == true) {
            repository.queryByPhoneNo(input, new BizResponseCallback<CustomerManagerInfo>(viewState) {
                @Override
                protected ViewState provideViewState() {
                    return ViewState.loadingDefault();
                }

                @Override
                protected void handleData(@Nullable CustomerManagerInfo data) {
                    // A successful response with no body counts as an unknown manager and posts a
                    // not-found error rather than a name.
                    if (data != null) {
                        selectedManager = data;
                        nameData.setValue(data.customerManagerName);
                    } else {
                        errorData.setValue("客户经理不存在, 请重新输入");
                    }
                }

                @Override
                protected boolean isErrorHandled(int code, BizResponse<CustomerManagerInfo> response) {
                    return false;
                }


                @Override
                protected boolean isViewDetached() {
                    return false;
                }
            });

        } else {
            errorData.setValue("请输入正确的客户经理手机号");
        }
    }

    /**
     * 绑定客户经理
     */
    void bindManager() {
        // With no selection, or with an empty manager id, the call silently does nothing, so a
        // confirm click without a successful lookup has no effect.
        if (selectedManager == null || StringUtils.isEmpty(selectedManager.customerManagerId) == true) {
            return;
        }

        repository.bindCustomerManager(selectedManager.customerManagerId, new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // The response body is ignored; any successful response counts as bound.
                successData.setValue(true);
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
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

    }
}
