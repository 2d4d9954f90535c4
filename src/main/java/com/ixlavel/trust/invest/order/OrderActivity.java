package com.ixlavel.trust.invest.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.q;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.input.CommonInputMoneyView;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.order.api.model.ProductInfo;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;

public class OrderActivity extends BizActivity<OrderViewModel> {

    private TextView productNameText;

    private TextView remainAmountText;

    private CommonInputMoneyView amountInput;

    private ShapeButton nextButton;

    private View protocolLayout;

    private CheckBox protocolCheckBox;

    private TextView protocolText;

    private TextView descText;

    private String prodCode;

    @Override
    public void bindView(View view) {
        productNameText = (TextView) findViewById(R.id.tv_order_product_name);
        remainAmountText = (TextView) findViewById(R.id.tv_order_remain_amount);
        amountInput = (CommonInputMoneyView) findViewById(R.id.input_order_amount);
        nextButton = (ShapeButton) findViewById(R.id.btn_order_next);
        protocolLayout = findViewById(R.id.layout_order_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_order_protocol);
        protocolText = (TextView) findViewById(R.id.tv_order_protocol);
        descText = (TextView) findViewById(R.id.tv_order_input_bottom_desc);

    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("预约");
        amountInput.setOnEditTextListener(new CommonInputMoneyView.OnMoneyEditTextListener() {
            @Override
            public void afterTextChanged2(CommonInputMoneyView mv, Editable s) {
                OrderActivity.this.getViewModel().checkAmount(s.toString());
            }

            @Override
            public void onFocusChange2(CommonInputMoneyView mv, boolean hasFocus) {
                if (hasFocus) {
                    prefillAmount();
                } else {
                    mv.setBottomHintVisible(false);
                }
            }

            @Override
            public void onTextChanged2(CommonInputMoneyView mv, CharSequence s, int start, int before, int count) {

            }
        });
        protocolCheckBox.setOnStateChangeListener(new CheckBox.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean checked) {
                if (checked && !StringUtils.isEmpty(amountInput.getTextValue())) {
                    OrderActivity.this.getViewModel().checkAmount(amountInput.getTextValue());
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                getViewModel().submitAppointment(amountInput.getTextValue());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().appointmentData.i(this, new q<ProductInfo>() {
            @Override
            public void a(@Nullable ProductInfo data) {
                renderProduct(data);
            }
        });
        this.getViewModel().amountValid.i(this, new q<Boolean>() {
            @Override
            public void a(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    prefillAmount();
                } else {
                    amountInput.setBottomHintVisible(false);
                }
            }
        });
        this.getViewModel().amountError.i(this, new q<String>() {
            @Override
            public void a(@Nullable String s) {
                if (StringUtils.isBlank(s)) {
                    amountInput.setBottomHintVisible(false);
                } else {
                    amountInput.setBottomHintWarning(s);
                }
            }
        });
        this.getViewModel().maxAmount.i(this, new q<String>() {
            @Override
            public void a(@Nullable String s) {
                if (StringUtils.isNotEmpty(s)) {
                    amountInput.setTextValue(s);
                    amountInput.getEditText().setSelection(amountInput.getTextValue().length());
                }
            }
        });
        getViewModel().submitEnabled.i(this, new q<Boolean>() {
            @Override
            public void a(@Nullable Boolean aBoolean) {
                final boolean protocolUnchecked = protocolLayout.getVisibility() != View.GONE && !protocolCheckBox.getState();
                nextButton.setEnabled(aBoolean != null && aBoolean && !protocolUnchecked);
            }
        });
        getViewModel().submitResult.i(this, new q<String>() {
            @Override
            public void a(@Nullable String s) {
                if (StringUtils.isNotEmpty(s)) {
                    RouterNavigator.navigateSimple(RouteUrls.forPath("invest/detail").putString("reserveId", s).toString());
                    finish();
                } else {
                    getToast().showText("预约失败，请稍后重试!");
                }
            }
        });
    }

    private void prefillAmount() {
        if (StringUtils.isNotEmpty(prodCode)) {
            amountInput.setBottomHintNormal(prodCode);
        } else {
            amountInput.showHintText();
        }
    }

    private void renderProduct(ProductInfo info) {
        if (info == null) return;
        final double baseUnit = info.baseUnit;
        final String unitStr = info.subscriptionAmtUnitMsg;
        TextHelper.setTextWithFallback(productNameText, info.prodName, "");
        TextHelper.setTextWithFallback(remainAmountText, info.restAmtContent,
                String.format("剩余募集金额：%s%s", TextHelper.formatAmount(info.restAmt / baseUnit), unitStr));
        if (StringUtils.isNotEmpty(info.subscriptionAmtHint)) {
            amountInput.setSubTitle(info.subscriptionAmtHint, UICompatUtils.parseColor("#C39857"));
        }
        if (StringUtils.isNotEmpty(info.inputHint)) {
            amountInput.setHintText(info.inputHint);
        } else {
            if (info.paidAmt > 0) {
                if (!info.doesOpenProduct) {
                    amountInput.setHintText(String.format("投资金额需大于已打款金额%s%s", TextHelper.formatAmount(info.paidAmt / baseUnit), unitStr));
                }
            } else if (info.restAmt < 2 * info.minimalAmt) {
                amountInput.setHintText(String.format("剩余金额%s%s，需一次性投资完", TextHelper.formatAmount(info.restAmt / baseUnit), unitStr));
            } else {
                amountInput.setHintText(String.format("%s%s起投 %s%s递增", TextHelper.formatAmount(info.minimalAmt / baseUnit), unitStr,
                        TextHelper.formatAmount(info.amtInterval / baseUnit), unitStr));
            }
        }
        amountInput.setRightTextStyled(StringUtils.isNotEmpty(info.subscriptionAmtUnitMsg) ? info.subscriptionAmtUnitMsg : "元",
                UICompatUtils.getDimension(getContext(), R.dimen.size_font_16),
                UICompatUtils.getColor(getContext(), R.color.color_01),
                true, null);
        if (StringUtils.isNotEmpty(info.openDayHint)) {
            descText.setText(info.openDayHint);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        final String protocolStr = info.protocolContent;
        if (StringUtils.isNotEmpty(protocolStr)) {
            HtmlText.setHtmlWithStyle(protocolText, protocolStr, new HtmlText.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    RouterNavigator.navigateSimple(url);
                }
            }, new HtmlText.TextPaintStyler() {
                @Override
                public void applyStyle(TextPaint tp) {
                    tp.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }
            });
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    public static Intent getIntent(Context context, String prodCode) {
        Intent intent = new Intent();
        intent.setClass(context, OrderActivity.class);
        intent.putExtra("prodCode", prodCode);
        return intent;
    }
}
