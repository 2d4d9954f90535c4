/*
 * Fetches the payment details for the reservation named by the reserveId param and publishes them
 * to PayFundsActivity through fundsInfoLive. It loads on init, on reloadData, and when the
 * activity asks after a successful upload. Each load also rebuilds the list of image URLs that the
 * preview screen receives.
 */
package com.ixlavel.trust.invest.pay;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.pay.order.PayOrderApi;
import com.ixlavel.trust.invest.pay.order.model.PayDetail;
import com.ixlavel.trust.invest.pay.order.model.PaymentVoucher;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;

public class PayFundsViewModel extends BizViewModel {

    private PayOrderApi repository = new PayOrderApi();
    /**
     * Image URLs of real vouchers from the last load, in list order; the activity reads this when
     * opening the preview.
     */
    private ArrayList<String> voucherIds = new ArrayList<>();

    MutableLiveData<PayDetail> fundsInfoLive = new MutableLiveData<>();

    @Override
    protected void reloadData() {
        loadFundsInfo();
    }

    /**
     * 获取凭证图片链接
     *
     * @return 内容
     */
    ArrayList<String> getVoucherIds() {
        return voucherIds;
    }

    /**
     * 获取预约id
     *
     * @return 预约id
     */
    String getReserveId() {
        return getParams().getString("reserveId");
    }

    /**
     * 加载转账支付信息
     */
    void loadFundsInfo() {
        // Shows the default loading dialog while the request runs. A null body switches the view
        // state to empty instead of posting anything.
        repository.queryPayDetail(getReserveId(), new BizResponseCallback<PayDetail>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable PayDetail data) {
                if (data != null) {
                    // Normalises the photos: null becomes an empty list, and an empty list gets
                    // one add placeholder so the grid offers an add tile. For example, zero photos
                    // yield a grid with one item.
                    if (data.paymentPhotos == null) {
                        data.paymentPhotos = new ArrayList<>();
                    }
                    if (data.paymentPhotos.isEmpty()) {
                        PaymentVoucher paymentVoucher = new PaymentVoucher();
                        paymentVoucher.isAddItem = true;
                        data.paymentPhotos.add(paymentVoucher);
                    } else {
                        // Rebuilt from scratch on each load, skipping nulls, placeholders and
                        // blank URLs, so stale URLs from an earlier load are dropped.
                        voucherIds.clear();
                        for (PaymentVoucher image : data.paymentPhotos) {
                            if (image != null && !image.isAddItem && StringUtils.isNotEmpty(image.imageUrl)) {
                                voucherIds.add(image.imageUrl);
                            }
                        }
                    }
                    fundsInfoLive.setValue(data);
                } else {
                    viewState.showEmpty();
                }
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<PayDetail> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }
        });
    }

    @Override
    public void onInit() {
        loadFundsInfo();
    }
}
