/*
 * First step of account logoff. It shows the explanation, risk and other notes that
 * LogoffExplainViewModel loads as HTML, plus an optional agreement row. The confirm button opens
 * LogoffCheckActivity, but while the agreement row is visible its checkbox must be ticked first.
 * Each loaded result shows or hides the agreement row depending on whether the protocol text is
 * non-empty, so the click check follows the last result.
 */
package com.ixlavel.trust.mine.logoff;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.logoff.api.model.LogoffInfo;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.RouterNavigator;

public class LogoffExplainActivity extends BizActivity<LogoffExplainViewModel> {

    private TextView descText;
    private TextView riskText;
    private TextView otherText;
    private View protocolLayout;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private ShapeButton confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff_explain;
    }

    @Override
    public void bindView(View root) {
        descText = findViewById(R.id.tv_logoff_explain_desc);
        riskText = findViewById(R.id.tv_logoff_explain_risk_explain);
        otherText = findViewById(R.id.tv_logoff_explain_other_explain);
        protocolLayout = findViewById(R.id.layout_logoff_explain_protocol);
        protocolCheckBox = findViewById(R.id.cb_logoff_explain_protocol);
        protocolText = findViewById(R.id.tv_logoff_explain_protocol);
        confirmButton = findViewById(R.id.btn_logoff_explain_confirm);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("账号注销");

        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The checkbox is required only while the agreement row is visible; an empty
                // protocol hides the row, so the user goes straight to the check page.
                if (protocolLayout.getVisibility() == View.VISIBLE) {
                    // 展示了协议，用户选中协议才可以进行下一步
                    if (!protocolCheckBox.getState()) {
                        ToastUtils.showToastMessage("请阅读并同意《示例公司用户账号注销协议》");
                        return;
                    }
                }
                // 跳转到校验页面
                RouterNavigator.startActivityClass(getContext(), LogoffCheckActivity.class);
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        // Each posted LogoffInfo replaces all three texts and the protocol row, and a null value
        // changes nothing.
        getViewModel().explainResult.observe(this, new Observer<LogoffInfo>() {
            @Override
            public void onChanged(@Nullable LogoffInfo logoffInfo) {
                if (logoffInfo != null) {
                    // Each HTML field is turned into a Spanned, and setSpannedText shows an empty
                    // string when the result is null.
                    setSpannedText(descText, HtmlText.toSpanned(logoffInfo.desc));
                    setSpannedText(riskText, HtmlText.toSpanned(logoffInfo.riskExplain));
                    setSpannedText(otherText, HtmlText.toSpanned(logoffInfo.otherExplain));
                    String protocol = logoffInfo.logoffProtocol;
                    if (StringUtils.isNotEmpty(protocol)) {
                        // Renders the protocol HTML into protocolText, sends every link click to
                        // RouterNavigator.navigateSimple, and applies color_06 through the
                        // styler's TextPaint.
                        HtmlText.setHtmlWithStyle(protocolText, protocol,
                                new HtmlText.LinkClickListener() {
                                    @Override
                                    public void onLinkClick(String url) {
                                        RouterNavigator.navigateSimple(url);
                                    }
                                }, new HtmlText.TextPaintStyler() {
                                    @Override
                                    public void applyStyle(TextPaint textPaint) {
                                        textPaint.setColor(
                                                UICompatUtils
                                                        .getColor(getContext(),
                                                                R.color.color_06)
                                        );
                                    }
                                }
                        );
                        protocolLayout.setVisibility(View.VISIBLE);
                    } else {
                        protocolLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Null-tolerant setter: a null view is skipped, and a null text clears the view to an empty
     * string instead of passing null to setText.
     */
    private void setSpannedText(TextView textView, Spanned text) {
        if (textView == null) {
            return;
        }

        if (text == null) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }
}
