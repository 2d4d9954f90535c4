/*
 * Checks a new phone number with the server and then sends it an SMS code under a fixed scene
 * code. Results reach the activity first through phoneChecked and then through newPhoneToken. The
 * activity calls sendNewPhoneCode between the two.
 */
package com.ixlavel.trust.mine.phone;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.phone.api.ModifyPhoneApi;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class InputNewPhoneViewModel extends BizViewModel {

    /**
     * Used as the scene code for the send here, and passed on as codeType so that resends on
     * ChangePhoneActivity use the same scene.
     */
    private static final String MODIFY_CELL_SCENE = "MODIFY_CELL_NEW";
    private ModifyPhoneApi phoneApi;
    private SmsService smsService;

    /**
     * Null until a check succeeds; after that it holds the accepted number, which sendNewPhoneCode
     * and the next screen both read.
     */
    private String newPhone;
    MutableLiveData<Boolean> phoneChecked = new MutableLiveData<>();

    MutableLiveData<String> newPhoneToken = new MutableLiveData<>();

    @Override
    public void observe() {
        smsService = ServiceLocator.get(SmsService.class);
    }

    @Override
    protected void reloadData() {
    }

    String getNewPhone() {
        return newPhone;
    }

    String getSceneCode() {
        return MODIFY_CELL_SCENE;
    }

    String getFaceVerifyToken() {
        return getParams().getString("faceVerifyToken");
    }

    String getOldPhoneVerifyToken() {
        return getParams().getString("oldPhoneVerifyToken");
    }

    void submitNewPhone(final String phone) {
        // The API object is created on the first submit and reused for later ones.
        if (phoneApi == null) {
            phoneApi = new ModifyPhoneApi();
        }
        phoneApi.checkNewPhone(phone, new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String result) {
                // newPhone is stored before setValue because setValue runs active observers at
                // once. The activity's observer calls sendNewPhoneCode, which reads getNewPhone.
                newPhone = phone;
                phoneChecked.setValue(true);
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    void sendNewPhoneCode() {
        smsService.sendSmsCodeToPhoneNo(getViewState(), getNewPhone(), getSceneCode(),
                new SmsCallback() {
                    @Override
                    public void onSuccess(String token) {
                        // Only a non-empty token is published. An empty token or a failure leaves
                        // the flow on this screen.
                        if (!StringUtils.isEmpty(token)) {
                            newPhoneToken.setValue(token);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }
}
