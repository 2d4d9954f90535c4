/*
 * Fills the header of a progress-style product, which holds a fundraising progress bar, the
 * remaining and total amounts, the period, the minimum amount and two date captions. onViewBound
 * styles the progress bar once bindView has looked up the views, and setData writes everything
 * else. When the scale controller is enabled, each caption puts its date on a new line under its
 * label; otherwise label and date share one line, separated by two spaces. Whether a launch time
 * exists decides both whether the first caption is shown and where the second one sits.
 */
package com.ixlavel.trust.invest.product.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.data.model.ProgressProductInfo;
import com.ixlavel.trust.invest.product.view.BaseProductView;
import com.ixlavel.trust.invest.product.view.ProductDetailProgressView;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;

public class TopProgressView extends BaseProductView<ProgressProductInfo> {

    private ProductDetailProgressView progressView;
    private TextView remainAmount;
    private TextView totalAmount;
    private TextView period;
    private TextView minimalAmount;
    private TextView label1;
    private TextView label2;

    public TopProgressView(Context context) {
        super(context);
    }

    public TopProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        // Each of the two colors is paired with a 3dp size.
        progressView.setColors(UICompatUtils.parseColor("#EAECF1"), DimenUtil.dp2px(3), UICompatUtils.parseColor("#EB5044"), DimenUtil.dp2px(3));
    }

    @Override
    public void bindView(View view) {
        progressView = (ProductDetailProgressView) findViewById(R.id.pv_top_progress_progress);
        remainAmount = (TextView) findViewById(R.id.tv_top_progress_remain_amount);
        totalAmount = (TextView) findViewById(R.id.tv_top_progress_total_amount);
        period = (TextView) findViewById(R.id.tv_top_progress_period);
        minimalAmount = (TextView) findViewById(R.id.tv_top_progress_minimal_amount);
        label1 = (TextView) findViewById(R.id.tv_top_progress_label1);
        label2 = (TextView) findViewById(R.id.tv_top_progress_label2);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_top_progress;
    }

    @Override
    public void setData(ProgressProductInfo data) {
        // Null data changes nothing, not even the view's visibility.
        if(data != null) {
            // progress is scaled by 100 and truncated. For example, 0.456 gives 45, and 0.29 gives
            // 28 because 0.29 * 100.0 is slightly below 29.
            progressView.setProgress((int) (data.progress * 100.0));

            TextHelper.setTextWithFallback(remainAmount, data.restAmount, "0元");
            // String.format writes a null prodAmount as the text "null".
            totalAmount.setText(String.format("募集规模：%s", data.prodAmount));

            String s  = data.periodAmount;
            // A blank value is written as an empty string, so a rebind does not keep the previous
            // period text.
            if(StringUtils.isNotBlank(s)) {
                period.setText(TextHelper.sizeNumbers(s, 16, true));
            }
            else {
                period.setText("");
            }
            s = data.minimalAmount;
            if(StringUtils.isNotBlank(s)) {
                minimalAmount.setText(TextHelper.sizeNumbers(s, 16, true));
            }
            else {
                minimalAmount.setText("");
            }

            // The scale flag is read on each setData call, so caption layout follows the
            // controller's state at bind time.
            ScaleController controller = ServiceLocator.get(ScaleController.class);
            boolean scale = controller.isEnabled();
            // The same params object is edited in both branches, and each branch clears the rule
            // the other adds, because rules stay on the params across calls.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label2.getLayoutParams();

            // label2 moves to the right when label1 is shown, otherwise it is centered
            String temp;
            if(StringUtils.isNotBlank(data.launchTime)) {
                // Passing 0 removes the centering rule before right alignment is added.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                temp = data.launchTime;
                String key = StringUtils.isNotBlank(data.launchTimeLabel) ? data.launchTimeLabel : "募集起始日";
                // For example, with no label and scaling off the text becomes "募集起始日", then two
                // spaces, then launchTime, and only launchTime is passed as the keyword to color.
                key += scale ? "\n" : "  ";
                key += temp;
                label1.setText(TextHelper.applyColorToKeyword(key, temp, UICompatUtils.getColor(getContext(), R.color.color_01)));
                label1.setVisibility(VISIBLE);
            }
            else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                label1.setVisibility(GONE);
            }
            label2.setLayoutParams(params);


            // A missing establish date shows "待成立" in place of a date, and it is still colored as
            // the value.
            String key, value;
            if(StringUtils.isNotBlank(data.establishDate)) {
                value = data.establishDate;
            }
            else {
                value = "待成立";
            }
            if(StringUtils.isNotBlank(data.establishDateLabel)) {
                key = data.establishDateLabel;
            }
            else {
                key = "信托成立日";
            }
            key += scale ? "\n" : "  ";
            key += value;
            // Unlike label1, label2 never changes visibility here; only its text and position
            // change.
            label2.setText(TextHelper.applyColorToKeyword(key, value, UICompatUtils.getColor(getContext(), R.color.color_01)));
        }
    }
}
