/*
 * Fills a product card from one ProductItem: the name, the rate with styled spans, the rate and
 * period descriptions, the period amount with sized numbers, a reserve button and an optional
 * bottom description. A missing rate or amount leaves that text empty. The two description fields
 * fall back to fixed default strings, and the bottom description is hidden instead. A null item
 * hides the card.
 */
package com.ixlavel.trust.home.template.product;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.product.remote.model.ProductItem;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.ArrayList;

public class HotProductTemplate extends ContentTemplate<ProductItem> {

    private View rootView;
    /**
     * Set from item.name with an empty fallback, so a missing name clears any earlier text.
     */
    private TextView productNameView;

    private TextView leftTopView;
    private TextView leftBottomView;
    private TextView rightTopView;
    private TextView rightBottomView;

    private ShapeButton reserveButton;

    /**
     * The only field here that is hidden rather than given fallback text when its value is
     * missing.
     */
    private TextView bottomDescView;

    @Override
    protected int getLayoutId() {
        return R.layout.template_hot_product;
    }

    @Override
    protected void bindView(View view) {
        rootView = view;
        productNameView = view.findViewById(R.id.tv_hot_product_product_name);

        leftTopView = view.findViewById(R.id.tv_hot_product_left_top);
        leftBottomView = view.findViewById(R.id.tv_hot_product_left_bottom);
        rightTopView = view.findViewById(R.id.tv_hot_product_right_top);
        rightBottomView = view.findViewById(R.id.tv_hot_product_right_bottom);

        reserveButton = view.findViewById(R.id.btn_hot_product_reserve);

        bottomDescView = view.findViewById(R.id.tv_hot_product_bottom_desc);
    }

    @Override
    protected void bindData(Context context, final ProductItem item) {
        if (item == null) {
            rootView.setVisibility(View.GONE);
        } else {
            TextHelper.setTextWithFallback(productNameView, item.name, "");

            String rateText = item.rate;
            // sizeKeys holds "%" and an escaped character for the size pass; colorKeys holds only
            // that character, so "%" is only sized while the character is both sized and coloured.
            ArrayList<String> sizeKeys = new ArrayList<>();
            sizeKeys.add("%");
            sizeKeys.add("\u8d77");
            ArrayList<String> colorKeys = new ArrayList<>();
            colorKeys.add("\u8d77");

            if (StringUtils.isNotEmpty(rateText)) {
                // The builder from the size pass goes into the colour pass together with the raw
                // text, so both kinds of span end up on one CharSequence.
                SpannableStringBuilder spans = TextHelper.applyAbsoluteSizeSpans(rateText, sizeKeys,
                    16, true);
                leftTopView.setText(TextHelper.applyColorSpans(rateText, spans,
                    colorKeys, UICompatUtils.getColor(context, com.ixlavel.trust.base.R.color.color_03)));
            } else {
                // Cleared explicitly so that a rebound card does not keep the previous item's
                // rate.
                leftTopView.setText("");
            }

            // If rateDesc is missing, the fixed escaped string is shown as the default label.
            TextHelper.setTextWithFallback(leftBottomView, item.rateDesc, "\u9884\u671f\u5e74\u5316\u6536\u76ca\u7387");

            String amount = item.periodAmount;
            if (StringUtils.isNotEmpty(amount)) {
                // The amount text goes through sizeNumbers with size 28.
                rightTopView.setText(TextHelper.sizeNumbers(amount, 28, true));
            } else {
                rightTopView.setText("");
            }

            TextHelper.setTextWithFallback(rightBottomView, item.periodAmountDesc, "\u671f\u9650");

            // Set on every bind whether or not the link is empty, and the button's visibility is
            // never changed here.
            reserveButton.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Uses the bindData Context parameter, which the listener captures.
                    RouterNavigator.navigateInContext(context, item.link);
                }
            });

            TextHelper.setTextOrHide(bottomDescView, item.desc);

            rootView.setVisibility(View.VISIBLE);
        }
    }


}
