/*
 * Drives the subscription appointment form for one product. The product code comes from the page
 * params. On init it loads the product's appointment rules and converts the amount unit into a
 * multiplier. It keeps the result in appointmentInfo and publishes it through appointmentData.
 * checkAmount validates each typed amount against those rules and updates the error, valid, max
 * and submitEnabled LiveData. submitAppointment posts the amount. Both methods return without
 * doing anything until loading has set appointmentInfo. reloadData does nothing, so a reload does
 * not fetch again.
 */
package com.ixlavel.trust.invest.order;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.order.api.OrderApi;
import com.ixlavel.trust.invest.order.api.OrderKeys;
import com.ixlavel.trust.invest.order.api.model.AppointmentRef;
import com.ixlavel.trust.invest.order.api.model.ProductInfo;
import com.ixlavel.trust.base.text.TextHelper;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class OrderViewModel extends BizViewModel {
    private OrderApi api = new OrderApi();
    MutableLiveData<ProductInfo> appointmentData = new MutableLiveData<>();
    MutableLiveData<String> maxAmount = new MutableLiveData<>();
    MutableLiveData<String> amountError = new MutableLiveData<>();
    MutableLiveData<Boolean> amountValid = new MutableLiveData<>();
    MutableLiveData<String> submitResult = new MutableLiveData<>();
    MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();

    /**
     * Set only when loading succeeds with a non-null body; checkAmount and submitAppointment read
     * their rules from here.
     */
    private ProductInfo appointmentInfo;


    @Override
    protected void reloadData() {
    }

    private String getProdCode() {
        return getParams().getString(OrderKeys.PROD_CODE, "");
    }

    private void loadAppointment() {
        api.renderAppointment(getProdCode(), new BizResponseCallback<ProductInfo>(viewState) {
            @Override
            protected boolean isErrorHandled(int i, BizResponse<ProductInfo> bizResponse) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable ProductInfo productInfo) {
                if (productInfo != null) {
                    // An amount unit of "WANYUAN" makes typed amounts count ten thousand times
                    // over, and any other unit counts them as typed. With "WANYUAN", an input of 5
                    // becomes 50000.
                    if (StringUtils.isEqual(productInfo.subscriptionAmtUnit, "WANYUAN")){
                        productInfo.baseUnit = 10000;
                    } else {
                        productInfo.baseUnit = 1;
                    }
                    appointmentData.setValue(productInfo);
                    appointmentInfo = productInfo;
                } else {
                    viewState.showEmpty();
                }
            }
        });
    }

    @Override
    public void onInit() {
        loadAppointment();
    }

    /**
     * 计算预约金额，更新相关状态值
     *
     * @param inputAmt         输入的金额需要转化为单位为元，例如输入1，单位为万元，则实际的金额为10000
     */
    void checkAmount(String inputAmt) {
        if (appointmentInfo == null) {
            return;
        }
        // Empty input disables submit but marks the amount as valid, so no error is shown for a
        // cleared field.
        if (StringUtils.isEmpty(inputAmt)) {
            submitEnabled.setValue(false);
            amountValid.setValue(true);
            return;
        }
        int baseUnit = appointmentInfo.baseUnit;
        String unitMsg = appointmentInfo.subscriptionAmtUnitMsg;
        double amt = StringUtils.toDouble(inputAmt) * baseUnit;
        double minAmt = appointmentInfo.minimalAmt;//起投金额
        double maxAmt = appointmentInfo.restAmt;//剩余可投金额
        double paleInAmt = appointmentInfo.paidAmt;
        // Amounts below the minimum stop here, before any other check. The message converts back
        // to the display unit: a minimum of 1000000 with baseUnit 10000 is shown as 100.
        if (amt < minAmt) {
            amountError.setValue(String.format("%s%s起投，输入金额小于起投金额", TextHelper.formatAmount(minAmt / baseUnit), unitMsg));
            submitEnabled.setValue(false);
            return;
        }
        if (appointmentInfo.amtInterval != 0) {
            // The check compares whole cents as longs to avoid a floating-point remainder. For
            // example, 15000 against an interval of 5000 gives 1500000 % 500000 = 0. An interval
            // of 0 skips the check and accepts the amount.
            if (Math.round(amt * 100) % Math.round(appointmentInfo.amtInterval * 100) != 0) {
                amountError.setValue(String.format("投资金额必须为%s%s的整数倍", TextHelper.formatAmount(appointmentInfo.amtInterval / baseUnit), unitMsg));
                submitEnabled.setValue(false);
            } else {
                amountValid.setValue(true);
                submitEnabled.setValue(true);
            }
        } else {
            amountValid.setValue(true);
            submitEnabled.setValue(true);
        }
        // This upper-bound check runs after the interval check may already have enabled submit.
        // The maximum is published in display units and truncated to an int, so a restAmt of
        // 2500000 in WANYUAN gives "250". Error code 1 is posted through viewState.
        if (amt > maxAmt) {
            maxAmount.setValue(String.valueOf((int) (maxAmt / baseUnit)));
            viewState.postError(1, "已超出剩余可投金额");
        } else if (!appointmentInfo.doesOpenProduct) { //若是非开放式产品
            double remain = maxAmt - amt;
            if (remain != 0 && remain < minAmt) {
                amountError.setValue(String.format("投资后剩余金额必须大于等于%s%s或等于0元", TextHelper.formatAmount(minAmt / baseUnit), unitMsg));
                submitEnabled.setValue(false);
            } else {
                // An amount equal to or below what has already been paid is rejected.
                if (amt <= paleInAmt) {
                    amountError.setValue(String.format("投资金额需大于已打款金额%s%s", TextHelper.formatAmount(paleInAmt / baseUnit), unitMsg));
                    submitEnabled.setValue(false);
                }
            }
        }
    }

    /**
     * 认购预约
     *
     * @param inputStr 输入的认购金额
     */
    void submitAppointment(String inputStr) {
        if (appointmentInfo == null) {
            return;
        }
        // The raw input string is sent in the display unit, together with subscriptionAmtUnit, not
        // the amount multiplied by baseUnit. A successful non-null response publishes its
        // appointmentId through submitResult, and a null one publishes nothing.
        api.submitAppointment(getProdCode(), appointmentInfo.appointmentBuyType, appointmentInfo.subscriptionAmtUnit, inputStr, new BizResponseCallback<AppointmentRef>(viewState) {
            @Override
            protected boolean isErrorHandled(int i, BizResponse<AppointmentRef> bizResponse) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable AppointmentRef appointmentRef) {
                if (appointmentRef != null) {
                    submitResult.setValue(appointmentRef.appointmentId);
                }
            }
        });
    }
}
