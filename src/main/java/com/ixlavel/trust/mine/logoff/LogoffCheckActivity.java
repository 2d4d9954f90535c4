/*
 * Shows whether the account may be logged off, driven by the LogoffCheckResult that
 * LogoffCheckViewModel loads. A passing result styles the banner as allowed and shows the confirm
 * button, which opens LogoffApplyActivity. A failing result styles the banner as refused and hides
 * the button. Per-item checks, when present, are rebuilt in itemContainer each time a result
 * arrives.
 */
package com.ixlavel.trust.mine.logoff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.mine.logoff.api.model.LogoffCheckResult;
import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

public class LogoffCheckActivity extends BizActivity<LogoffCheckViewModel> {

    private TextView checkResultText;
    private TextView titleText;
    private LinearLayout itemContainer;
    private ShapeButton confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff_check;
    }

    @Override
    public void bindView(View root) {
        checkResultText = findViewById(R.id.tv_logoff_check_check_result);
        titleText = findViewById(R.id.tv_logoff_check_title);
        itemContainer = findViewById(R.id.linear_logoff_check_check_item_container);
        confirmButton = findViewById(R.id.btn_logoff_check_confirm);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("账号注销");
        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This activity does not finish itself, so it remains behind the apply screen.
                RouterNavigator.startActivityClass(getContext(), LogoffApplyActivity.class);
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().checkResult.observe(this, new Observer<LogoffCheckResult>() {
            @Override
            public void onChanged(@Nullable LogoffCheckResult logoffCheckResult) {
                // A null result leaves every view as it was.
                if (logoffCheckResult != null) {
                    if (logoffCheckResult.result) {
                        // 可以注销
                        checkResultText.setBackgroundResource(
                                R.drawable.background_logoff_check_result_can_logoff
                        );
                        checkResultText
                                .setTextColor(UICompatUtils.parseColor("#B17045"));
                        checkResultText.setText(
                                "您的账号已满足注销条件，可以注销"
                        );
                        // Button visibility follows every update, so a later failing result hides
                        // the button again.
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        // 不能注销
                        checkResultText.setBackgroundResource(
                                R.drawable.background_logoff_check_result_not_logoff
                        );
                        checkResultText.setTextColor(
                                UICompatUtils.parseColor("#DC4E4E")
                        );
                        checkResultText.setText(
                                "您的账号不满足注销条件，无法注销"
                        );
                        confirmButton.setVisibility(View.GONE);
                    }

                    // 明细检验项为空或没有内容时不展示
                    List<LogoffCheckResult.PreAuthItem> preAuthItemList
                            = logoffCheckResult.preAuthResults;
                    // A null or empty list hides the section title and the container, but rows
                    // added for an earlier result are not removed.
                    if (preAuthItemList != null && (!preAuthItemList.isEmpty())) {
                        // Clears the rows from an earlier result so that repeated updates do not
                        // stack duplicate rows.
                        itemContainer.removeAllViews();

                        // 每一项的布局参数
                        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // dp2px turns 14dp into pixels, and this one params object is shared by
                        // every row added in this pass.
                        itemLp.setMargins(0,
                                DimenUtil.dp2px(14.0F), 0, 0);
                        for (LogoffCheckResult.PreAuthItem item :
                                preAuthItemList) {
                            // The row is inflated with a null parent, so its root layout params
                            // are dropped and itemLp supplies them in addView.
                            View itemView = LayoutInflater.from(
                                    LogoffCheckActivity.this.getContext()
                            )
                                    .inflate(R.layout.view_logoff_check_item, null);

                            ImageView resultImage
                                    = itemView.findViewById(R.id.iv_logoff_check_item_result);
                            // Each row's icon follows that item's own result flag, independent of
                            // the overall result.
                            if (item.result) {
                                resultImage.setImageResource(R.drawable.ic_check_logoff_passed);
                            } else {
                                resultImage.setImageResource(R.drawable.ic_check_logoff_not_pass);
                            }

                            // This local titleText shadows the field, so the section title is
                            // reached below through LogoffCheckActivity.this.titleText.
                            TextView titleText = itemView.findViewById(
                                    R.id.tv_logoff_check_item_title
                            );
                            TextHelper.setTextWithFallback(titleText, item.title, "");

                            TextView descText = itemView.findViewById(
                                    R.id.tv_logoff_check_item_desc
                            );
                            TextHelper.setTextWithFallback(
                                    descText, item.desc, ""
                            );

                            itemContainer.addView(itemView, itemLp);
                        }

                        // The section title and container become visible only after at least one
                        // row has been added.
                        LogoffCheckActivity.this.titleText.setVisibility(View.VISIBLE);
                        itemContainer.setVisibility(View.VISIBLE);
                    } else {
                        LogoffCheckActivity.this.titleText.setVisibility(View.GONE);
                        itemContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
