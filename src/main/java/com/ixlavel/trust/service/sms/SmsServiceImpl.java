/*
 * Sends SMS verification codes through SmsApi and reduces each reply to SmsCallback's success or
 * failure. Each call shows a loading dialog through the caller's ViewActions. An error code, a
 * missing response or an empty serial all end in onFailure; only a non-empty serial reaches
 * onSuccess. The two methods differ only in which SmsApi call, and so which phone parameter name,
 * they use.
 */
package com.ixlavel.trust.service.sms;

import androidx.annotation.Nullable;

import com.ixlavel.trust.service.sms.model.SmsResponse;
import com.ixlavel.trust.service.sms.remote.SmsApi;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;

public class SmsServiceImpl implements SmsService {

    private SmsApi api;

    /**
     * One SmsApi per service instance, reused for every send.
     */
    public SmsServiceImpl() {
        api = new SmsApi();
    }

    @Override
    public void sendSmsCode(ViewActions viewActions, String phone, String smsType, SmsCallback callback) {
       api.sendSmsToPhone(phone, smsType, new BizResponseCallback<SmsResponse>(viewActions) {

           @Override
           protected ViewState provideViewState() {
               return ViewState.loadingDialog();
           }

           // Any error code reports failure to the caller before returning false; a null callback
           // is skipped.
           @Override
           protected boolean isErrorHandled(int code, BizResponse<SmsResponse> data) {
               if (callback != null) {
                   callback.onFailure();
               }
               return false;
           }

           @Override
           protected boolean isViewDetached() {
               return false;
           }

           @Override
           protected void handleData(@Nullable SmsResponse data) {
               if (callback != null) {
                   // Success needs a non-empty serial: a reply whose serial is "" or null calls
                   // onFailure instead.
                   if (data != null && !StringUtils.isEmpty(data.serial)) {
                       callback.onSuccess(data.serial);
                   } else {
                       callback.onFailure();
                   }
               }
           }
       });
    }

    @Override
    public void sendSmsCodeToPhoneNo(ViewActions viewActions, String phoneNo, String smsType, SmsCallback callback) {
        // Same handling as sendSmsCode; only the request differs, sending the number as phoneNo.
        api.sendSmsToPhoneNo(phoneNo, smsType, new BizResponseCallback<SmsResponse>(viewActions) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<SmsResponse> data) {
                if (callback != null) {
                    callback.onFailure();
                }
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected void handleData(@Nullable SmsResponse data) {
                if (callback != null) {
                    if (data != null && !StringUtils.isEmpty(data.serial)) {
                        callback.onSuccess(data.serial);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
