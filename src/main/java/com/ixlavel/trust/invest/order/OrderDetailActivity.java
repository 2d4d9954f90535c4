/*
 * Renders an appointment order's details from OrderDetailViewModel and lets the user continue,
 * cancel or pay from a wallet. Each orderDetail emission caches nextStep and rebuilds every
 * section, showing or hiding each one by its data. The next button hands nextStep and the reserve
 * id to AuthActions. Item views, wallet payment and cancellation all end by calling
 * loadOrderDetail, which triggers a fresh render through the same observer.
 */
package com.ixlavel.trust.invest.order;

import android.app.Activity;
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
import com.ixlavel.trust.invest.order.api.model.OrderDetail;
import com.ixlavel.trust.invest.order.view.OrderDetailItemView;
import com.ixlavel.trust.invest.order.view.StepProgressView;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.AuthCallback;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.util.List;

public class OrderDetailActivity extends BizActivity<OrderDetailViewModel> {

    private View topLayout;

    private TextView orderStateText;

    private TextView promptText;

    private TextView remarkText;

    private View bankInfoLayout;

    private TextView bankInfoText;

    private StepProgressView stepProgress;

    private LinearLayout itemContainer;

    private TextView affirmText;

    private View bottomLayout;

    private ShapeButton detailNextButton;

    private View walletPayLayout;

    private TextView walletRechargeText;

    /**
     * Copied from the latest detail before rendering, so the next button always continues from the
     * most recent server state.
     */
    private String nextStep;

    /**
     * Shared by every item view built in renderDetail. It reloads only when the launched screen
     * returns RESULT_OK.
     */
    private RouterResultCallback activityResultCallback = new RouterResultCallback() {
        @Override
        public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                getViewModel().loadOrderDetail();
            }
        }
    };

    @Override
    public void bindView(View view) {
        topLayout = findViewById(R.id.layout_order_detail_top);
        orderStateText = (TextView) findViewById(R.id.tv_order_detail_order_state);
        promptText = (TextView) findViewById(R.id.tv_order_detail_prompt);
        remarkText = (TextView) findViewById(R.id.tv_order_detail_remark);
        bankInfoLayout = findViewById(R.id.layout_order_detail_bank_info);
        bankInfoText = (TextView) findViewById(R.id.tv_order_detail_bank_info);
        stepProgress = (StepProgressView) findViewById(R.id.spv_order_detail_step);
        itemContainer = (LinearLayout) findViewById(R.id.linear_order_detail_item_container);
        affirmText = (TextView) findViewById(R.id.tv_order_detail_affirm);
        bottomLayout = findViewById(R.id.layout_order_detail_bottom);
        detailNextButton = (ShapeButton) findViewById(R.id.btn_order_detail_next);
        walletPayLayout = findViewById(R.id.layout_order_detail_wallet_pay);
        walletRechargeText = (TextView) findViewById(R.id.tv_order_detail_wallet_recharge);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("订单详情");
        detailNextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ServiceLocator.get(AuthActions.class).continueReserveWithLogin(getActivity(), nextStep,
                        getViewModel().getReserveId(),
                        new AuthCallback() {
                            @Override
                            public void onResult(int resultCode, Bundle extras) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // A completed reservation fires three navigations in order:
                                    // the home tab at index 3, the configured my-reservation URL,
                                    // then the reservation detail. Any other OK result just
                                    // reloads.
                                    if (extras != null && extras.getBoolean("reserveComplete")) {
                                        RouterNavigator.navigateSimple(RouteUrls.forPath("home/tab").putInt("index", 3).toString());
                                        RouterNavigator.navigateSimple(ServiceLocator.get(AppConfig.class).getMyReservationUrl());
                                        RouterNavigator.navigateSimple(RouteUrls.forPath("invest/detail")
                                                .putString("reserveId", getViewModel().getReserveId()).toString());
                                    } else {
                                        getViewModel().loadOrderDetail();
                                    }
                                }
                            }

                            @Override
                            public void onFinished() {
                                getViewModel().loadOrderDetail();
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    private void renderDetail(final OrderDetail detail) {
        if (detail == null) return;
        // When cancelling is not allowed, the right text is cleared with a null listener, so a
        // cancel action from an earlier render does not linger.
        if (detail.canCancel) {
            getTitleBar().setRightText("取消订单", new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    getViewModel().cancelAppointment();
                }
            });
        } else {
            getTitleBar().setRightText("", null);
        }
        TextHelper.setTextOrHide(orderStateText, detail.orderStateDesc);
        TextHelper.setTextOrHide(promptText, detail.prompt);
        TextHelper.setTextOrHide(remarkText, detail.remark);

        // Bank info needs both the flag and non-empty text.
        if (detail.showBankInfo && StringUtils.isNotEmpty(detail.bankInfo)) {
            bankInfoText.setText(detail.bankInfo);
            bankInfoLayout.setVisibility(View.VISIBLE);
        } else {
            bankInfoLayout.setVisibility(View.GONE);
        }
        final List<String> steps = detail.step;
        if (steps != null && !steps.isEmpty()) {
            stepProgress.setSteps(detail.currentStep, steps);
            stepProgress.setVisibility(View.VISIBLE);
        } else {
            stepProgress.setVisibility(View.GONE);
        }
        final List<OrderDetail.DetailItem> detailItems = detail.detailItems;
        if (detailItems != null && !detailItems.isEmpty()) {
            // Old item views are removed before rebuilding, so reloads do not duplicate rows. When
            // the list is empty the old rows are only hidden, not removed.
            itemContainer.removeAllViews();
            for (OrderDetail.DetailItem item : detailItems) {
                OrderDetailItemView itemView = new OrderDetailItemView(getActivity());
                itemView.setData(getActivity(), item, activityResultCallback);
                itemContainer.addView(itemView);
            }
            itemContainer.setVisibility(View.VISIBLE);
        } else {
            itemContainer.setVisibility(View.GONE);
        }
        final String affirm = detail.affirm;
        if (StringUtils.isEmpty(affirm)) {
            affirmText.setVisibility(View.GONE);
        } else {
            HtmlText.setHtmlWithStyle(affirmText, affirm, new HtmlText.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    RouterNavigator.navigateSimple(url);
                }
            }, new HtmlText.TextPaintStyler() {
                @Override
                public void applyStyle(TextPaint textPaint) {
                    textPaint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }
            });
            affirmText.setVisibility(View.VISIBLE);
        }
        // The wallet row and the recharge hint live inside the bottom layout, so hiding it hides
        // all of them.
        if (detail.buttonShow) {
            detailNextButton.setText(detail.buttonDesc);
            detailNextButton.setEnabled(detail.buttonEnabled);
            if (detail.supportWalletPayment) {
                walletPayLayout.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Unlike activityResultCallback, this reloads whatever result code the
                        // payment screen returns.
                        RouterNavigator.navigateForResult(getActivity(), detail.walletPaymentUrl, new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                getViewModel().loadOrderDetail();
                            }
                        });
                    }
                });
                walletPayLayout.setVisibility(View.VISIBLE);
                // The recharge prompt is shown only when the wallet balance is flagged as
                // insufficient.
                if (!detail.walletRemainAmtEnough) {
                    walletRechargeText.setVisibility(View.VISIBLE);
                } else {
                    walletRechargeText.setVisibility(View.GONE);
                }
            } else {
                walletPayLayout.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stepProgress is assigned in bindView, so the null check covers destruction before
        // binding.
        if (stepProgress != null) {
            stepProgress.recycleIcon();
        }
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().orderDetail.observe(this, new Observer<OrderDetail>() {
            @Override
            public void onChanged(@Nullable OrderDetail data) {
                // Null emissions are ignored, leaving the last rendered state and nextStep in
                // place.
                if (data != null) {
                    nextStep = data.nextStep;
                    renderDetail(data);
                }
            }
        });
        getViewModel().cancelResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String data) {
                // Any cancel result, including null or empty, triggers a reload so the screen
                // reflects the server's state.
                getViewModel().loadOrderDetail();
            }
        });
    }
}
