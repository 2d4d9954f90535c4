/*
 * Shows the transfer-payment details for one reservation and the payment vouchers already uploaded
 * for it. PayFundsViewModel loads the details and pushes them through fundsInfoLive. bindFundsInfo
 * then redraws the tip, description, account rows, modify link and voucher grid on each emission.
 * The modify link and the grid's add tile both open the upload screen for the same reserveId, and
 * a RESULT_OK return makes the view model reload, which rebinds. Tapping a voucher opens
 * ViewLargerImageActivity on the view model's image URL list.
 */
package com.ixlavel.trust.invest.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.pay.order.model.PayDetail;
import com.ixlavel.trust.invest.pay.order.model.PaymentVoucher;
import com.ixlavel.trust.invest.pay.view.CopyValueView;
import com.ixlavel.trust.invest.pay.view.PaymentVoucherAdapter;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.util.List;

public class PayFundsActivity extends BizActivity<PayFundsViewModel> {

    private TextView tipView;   //提示
    /**
     * Wraps the whole account section; it stays gone when there is no bank info and is made
     * visible only at the end of a full bind.
     */
    private View accountLayout;
    private TextView descView;  //描述
    private TextView titleView; //标题
    private TextView subTitleView;  //子标题
    private LinearLayout bankInfoLayout; //账户信息
    /**
     * Shown only when the loaded details allow modifying vouchers; it opens the upload screen.
     */
    private TextView modifyVoucherView;
    private ExGridView paymentVouchersGrid;

    private PaymentVoucherAdapter voucherAdapter;

    @Override
    public void onViewModelObserver() {
        // Every new PayDetail is rebound in full, including the one posted after a reload;
        // bindFundsInfo ignores a null value.
        getViewModel().fundsInfoLive.observe(this, new Observer<PayDetail>() {
            @Override
            public void onChanged(@Nullable PayDetail payFundsInfo) {
                bindFundsInfo(payFundsInfo);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_funds;
    }

    @Override
    public void bindView(View rootView) {
        tipView = (TextView) findViewById(R.id.tv_pay_funds_tip);
        accountLayout = (View) findViewById(R.id.linear_pay_funds_account);
        descView = (TextView) findViewById(R.id.tv_pay_funds_desc);
        titleView = (TextView) findViewById(R.id.tv_pay_funds_title);
        subTitleView = (TextView) findViewById(R.id.tv_pay_funds_sub_title);
        bankInfoLayout = (LinearLayout) findViewById(R.id.linear_pay_funds_bank_info);
        modifyVoucherView = (TextView) findViewById(R.id.tv_pay_funds_modify_voucher);
        paymentVouchersGrid = (ExGridView) findViewById(R.id.gv_pay_funds_payment_vouchers);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("转账支付");

        modifyVoucherView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                gotoUploadVoucher();
            }
        });

        // Uses three grid columns when ScaleController reports enabled and four otherwise; the
        // upload screen applies the same rule.
        ScaleController scaleController = ServiceLocator.get(ScaleController.class);
        if (scaleController.isEnabled()) {
            paymentVouchersGrid.setNumColumns(3);
        } else {
            paymentVouchersGrid.setNumColumns(4);
        }
        voucherAdapter = new PaymentVoucherAdapter(getActivity());
        voucherAdapter.setListener(new PaymentVoucherAdapter.VoucherActionListener() {
            @Override
            public void onPreview(int position) {
                // The adapter position indexes into getVoucherIds, the image URLs gathered by the
                // last load with add placeholders left out.
                RouterNavigator.startIntent(getActivity(), ViewLargerImageActivity.getIntent(getContext(), position, getViewModel().getVoucherIds()));
            }

            @Override
            public void onDelete(PaymentVoucher item) {
            }

            @Override
            public void onAddClick() {
                gotoUploadVoucher();
            }
        });
        paymentVouchersGrid.setAdapter(voucherAdapter);
    }

    /**
     * 去上传凭证
     */
    private void gotoUploadVoucher() {
        // Passes this screen's reserveId so the upload screen edits the same reservation. Only a
        // RESULT_OK return calls loadFundsInfo, whose result reaches bindFundsInfo through
        // fundsInfoLive.
        RouterNavigator.navigateForResult(getActivity(), RouteUrls.forPath("invest/uploadVoucher").putString("reserveId", getViewModel().getReserveId()).toString(), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity fa, int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    getViewModel().loadFundsInfo();
                }
            }
        });
    }

    /**
     * Tip and description are set before the bank-info check, so they still show when the account
     * section is hidden. With no bank info the method returns early and leaves the subtitle, rows,
     * modify link and grid as they were.
     */
    private void bindFundsInfo(PayDetail fundsInfo) {
        if (fundsInfo == null) return;

        TextHelper.setTextOrHide(tipView, HtmlText.toSpanned(fundsInfo.tip));
        TextHelper.setTextOrHide(descView, HtmlText.toSpanned(fundsInfo.desc));

        List<PayDetail.KeyValue> bankInfos = fundsInfo.bankInfo;
        if (bankInfos == null || bankInfos.isEmpty()) {
            accountLayout.setVisibility(View.GONE);
            return;
        }

        // Uses a fixed account title when the response has none.
        TextHelper.setTextWithFallback(titleView, fundsInfo.account, "恒远金融募集账户");

        String transfer = fundsInfo.transfer;
        if (StringUtils.isEmpty(transfer)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            // The transfer text is rendered as HTML. Its links go through
            // RouterNavigator.navigateSimple and are drawn in color_07.
            HtmlText.setHtmlWithStyle(subTitleView, transfer, new HtmlText.LinkClickListener() {
                @Override
                public void onLinkClick(String link) {
                    RouterNavigator.navigateSimple(link);
                }
            }, new HtmlText.TextPaintStyler() {
                @Override
                public void applyStyle(TextPaint textPaint) {
                    textPaint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }
            });

            subTitleView.setVisibility(View.VISIBLE);
        }

        // Earlier rows are cleared first, because this runs again after each reload and would
        // otherwise append duplicates. Null entries are skipped.
        bankInfoLayout.removeAllViews();
        PayDetail.KeyValue keyValue;
        for (int i = 0; i < bankInfos.size(); i++) {
            keyValue = bankInfos.get(i);
            if (keyValue == null) continue;

            CopyValueView valueView = new CopyValueView(getActivity());
            valueView.setViewData(keyValue);
            bankInfoLayout.addView(valueView);
        }

        if (fundsInfo.canModify) {
            modifyVoucherView.setVisibility(View.VISIBLE);
        } else {
            modifyVoucherView.setVisibility(View.GONE);
        }

        List<PaymentVoucher> paymentPhotos = fundsInfo.paymentPhotos;
        // A null list leaves the adapter's current data in place; the view model turns a null list
        // into one holding an add placeholder before posting.
        if (paymentPhotos != null) {
            voucherAdapter.setData(paymentPhotos);
        }

        // Revealed last, once every part of the account section has been filled.
        accountLayout.setVisibility(View.VISIBLE);
    }
}
