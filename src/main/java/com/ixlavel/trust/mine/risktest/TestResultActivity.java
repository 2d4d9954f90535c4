/*
 * Shows the outcome of a finished risk test. The result text and the questionnaire URL are read
 * from the view model's parameters in afterViewBind, so nothing is observed. A title-bar action
 * reruns the test through RiskTestActivity, and a successful rerun is forwarded to this screen's
 * caller before the screen closes. When a URL is present, a styled link opens the questionnaire in
 * ViewTestQAActivity. The confirm button posts RESULT_OK through the view state.
 */
package com.ixlavel.trust.mine.risktest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.R;
import com.syvilor.common.pattern.view.impl.BaseActivity;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class TestResultActivity extends BizActivity<TestResultViewModel> {

    private TextView resultView;
    private TextView qaLinkView;
    private ShapeButton confirmButton;
    private TextView descView;

    /**
     * Stores the result text and questionnaire URL under the keys that TestResultViewModel reads
     * back.
     */
    public static Intent getIntent(Context c, String result, String qaUrl) {
        Intent intent = new Intent();
        intent.setClass(c, TestResultActivity.class);
        intent.putExtra("testResult", result);
        intent.putExtra("qaUrl", qaUrl);
        return intent;
    }

    /**
     * Left empty because this screen's data comes only from launch parameters.
     */
    @Override
    public void onViewModelObserver() {
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("风险测评");
        getTitleBar().setRightText("重测", new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterNavigator.startClassForResult(
                        TestResultActivity.this.getActivity(),
                        RiskTestActivity.class,
                        new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                // Same rule as on the guide screen: only data with testSucc set to
                                // true replaces this screen's result and closes it.
                                if (data != null && data.getBooleanExtra("testSucc", false)) {
                                    TestResultActivity.this.setResult(resultCode, data);
                                    TestResultActivity.this.finish();
                                }
                            }
                        }
                );
            }
        });
        resultView.setText(getViewModel().getTestResult());
        String qaUrl = getViewModel().getQaUrl();
        // getQaUrl returns an empty string when the URL is absent, so a missing URL hides the link
        // row instead of showing an empty anchor.
        if (StringUtils.isNotEmpty(qaUrl)) {
            // The URL goes into the anchor's href so that HtmlText renders the questionnaire title
            // as a clickable link.
            String unAuthTip = "点击可查看您的" +
                    "<a href=\"" + qaUrl + "\">" +
                    "《风险测评问卷》</a>";
            HtmlText.setHtmlWithStyle(
                    qaLinkView,
                    unAuthTip,
                    new HtmlText.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            // Ignores the clicked url argument and passes the view model's qaUrl
                            // again. The two-argument getIntent sets fromTest to false, so the
                            // questionnaire's confirm button stays hidden.
                            BaseActivity activity = TestResultActivity.this;
                            RouterNavigator.startIntent(
                                    activity,
                                    ViewTestQAActivity.getIntent(
                                            activity.getContext(),
                                            TestResultActivity.this.getViewModel().getQaUrl()
                                    )
                            );
                        }
                    },
                    new HtmlText.TextPaintStyler() {
                        @Override
                        public void applyStyle(TextPaint textPaint) {
                            // Applies the colour resource to the link text.
                            textPaint.setColor(UICompatUtils.getColor(TestResultActivity.this.getContext(), R.color.color_07));
                        }
                    }
            );
            qaLinkView.setVisibility(View.VISIBLE);
        } else {
            qaLinkView.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Hands RESULT_OK to the view state rather than calling setResult and finish
                // directly.
                TestResultActivity.this.getViewState().postResultCode(RESULT_OK);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_result;
    }

    @Override
    public void bindView(View root) {
        resultView = findViewById(R.id.tv_test_result_result);
        qaLinkView = findViewById(R.id.tv_test_result_view_test_qa);
        confirmButton = findViewById(R.id.btn_test_result_confirm);
        descView = findViewById(R.id.tv_test_result_desc);
    }
}
