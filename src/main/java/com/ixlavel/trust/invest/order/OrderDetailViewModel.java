package com.ixlavel.trust.invest.order;

import androidx.annotation.Nullable;
import androidx.lifecycle.p;

import com.ixlavel.trust.invest.order.api.OrderApi;
import com.ixlavel.trust.invest.order.api.model.AppointmentRef;
import com.ixlavel.trust.invest.order.api.model.OrderDetail;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * Loads one appointment order by the "reserveId" extra and decides which action controls the
 * detail page shows for its state.
 */
public class OrderDetailViewModel extends BizViewModel {

    private static final String TRANSFER_ACCOUNT_STATUS = "TRANSFER_ACCOUNT";
    private static final String CANCEL_STATUS = "CANCEL";
    private static final String THIRD_CONFIRM_STATUS = "THIRD_CONFIRM";
    private static final String TRANSFER_CONFIRM_STATUS = "TRANSFER_CONFIRM";
    private static final String TRANSFER_VOUCHER_STATUS = "TRANSFER_VOUCHER";
    private OrderApi api = new OrderApi();

    p<OrderDetail> orderDetail = new p<>();
    p<String> cancelResult = new p<>();

    @Override
    protected void reloadData() {
        loadOrderDetail();
    }

    @Override
    public void onInit() {
        loadOrderDetail();
    }

    /**
     * The same id goes out as appointmentId for both the detail query and the cancel request.
     */
    String getReserveId() {
        return getExtras().getString("reserveId");
    }

    void cancelAppointment() {
        api.cancelAppointment(getReserveId(), new BizResponseCallback<AppointmentRef>(pageState) {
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
            protected void handleData(@Nullable AppointmentRef response) {
                // The AppointmentRef body is ignored, so only the fact that cancelling succeeded
                // is passed on.
                cancelResult.p("");
            }
        });
    }

    void loadOrderDetail() {
        api.queryOrderDetail(getReserveId(), new BizResponseCallback<OrderDetail>(pageState) {

            @Override
            protected boolean isErrorHandled(int i, BizResponse<OrderDetail> bizResponse) {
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
            protected void handleData(@Nullable OrderDetail orderDetailRef) {
                // A null body shows the empty page and publishes no order.
                if (orderDetailRef == null){
                    pageState.showEmpty();
                } else {
                    // canCancel starts true and is cleared only for the five states below.
                    orderDetailRef.canCancel = true;
                    // These states hide the button and block cancelling. In that branch
                    // buttonEnabled keeps whatever value the server sent.
                    if (StringUtils.equalsAny(orderDetailRef.orderState,TRANSFER_ACCOUNT_STATUS,CANCEL_STATUS
                            , THIRD_CONFIRM_STATUS, TRANSFER_CONFIRM_STATUS, TRANSFER_VOUCHER_STATUS)){
                        orderDetailRef.buttonShow = false;
                        orderDetailRef.canCancel = false;
                    } else {
                        orderDetailRef.buttonShow = true;
                        orderDetailRef.buttonEnabled = true;
                    }
                    orderDetail.p(orderDetailRef);
                }
            }
        });
    }
}
