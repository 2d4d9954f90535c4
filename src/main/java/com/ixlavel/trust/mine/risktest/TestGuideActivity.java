/*
 * Shows a guide question ahead of the risk test and leads into it. The view model's guideLiveData
 * delivers a RiskQuestion, and showContent draws its title, its content and one checkbox row per
 * option. The start button is enabled only once every enabled option is checked. Pressing it opens
 * RiskTestActivity for a result, and a successful test is passed back to this screen's caller. A
 * step indicator is shown above the content when the view model reports the showStep parameter as
 * set.
 */
package com.ixlavel.trust.mine.risktest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.StepView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.risktest.api.dto.RiskQuestion;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TestGuideActivity extends BizActivity<TestGuideViewModel> {

    private StepView stepView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout optionsLayout;
    private ShapeButton startButton;

    /**
     * Holds only the checkboxes of enabled options, so disabled options never keep the start
     * button off; showContent rebuilds it for each question.
     */
    private List<CheckBox> checkBoxes;

    /**
     * Inflates one option row with no parent. A null option gives null, which showContent skips.
     * An enabled option gets the enabled drawables and a listener that re-runs checkBtnEnable, and
     * its checkbox joins checkBoxes; a disabled option only gets the disabled drawables.
     */
    private View createOptionView(RiskQuestion.RiskOption option) {
        if (option == null) {
            return null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.view_option_item, null);
        CheckBox checkBox = v.findViewById(R.id.cb_option_item_check);
        checkBox.setEnable(option.enabled);
        if (option.enabled) {
            checkBox.setDrawableIds(R.drawable.ic_option_enable_checked, R.drawable.ic_option_enable_uncheck);
            checkBox.setOnStateChangeListener(new CheckBox.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean state) {
                    checkBtnEnable();
                }
            });
            checkBoxes.add(checkBox);
        } else {
            checkBox.setDrawableIds(R.drawable.ic_option_unable_checked, R.drawable.ic_option_unable_uncheck);
        }
        // The checked flag from the data is applied to enabled and disabled options alike.
        checkBox.setState(option.checked);
        TextHelper.setTextOrHide((TextView) v.findViewById(R.id.tv_option_item_content), option.content);
        return v;
    }

    /**
     * A null question is ignored. A question with no options still updates the title and content,
     * but returns before the rows are cleared, so the previous rows and checkBoxes stay as they
     * were.
     */
    private void showContent(RiskQuestion question) {
        if (question == null) {
            return;
        }
        TextHelper.setTextOrHide(titleView, question.title);
        TextHelper.setTextOrHide(contentView, question.content);
        if (question.options == null || question.options.isEmpty()) {
            return;
        }
        // The layout and checkBoxes are cleared together so the list matches the visible rows;
        // otherwise checkboxes from an earlier question would still control the button.
        optionsLayout.removeAllViews();
        checkBoxes.clear();
        for (RiskQuestion.RiskOption option : question.options) {
            View view = createOptionView(option);
            if (view != null) {
                optionsLayout.addView(view);
            }
        }
        // Runs once after all rows exist so the button reflects the initial checked flags. For
        // example, with options enabled/checked, enabled/unchecked and disabled/unchecked,
        // checkBoxes holds two entries, the second is false, and the button is disabled.
        checkBtnEnable();
    }

    // The start button is enabled only when every enabled option is checked
    private void checkBtnEnable() {
        // Starts as true, so a question with no enabled options leaves the button enabled; null
        // entries are skipped.
        boolean checked = true;
        for (CheckBox cbox : checkBoxes) {
            if (cbox != null && !cbox.getState()) {
                checked = false;
                break;
            }
        }
        startButton.setEnabled(checked);
    }

    /**
     * Builds the launch intent, storing showStep as an extra.
     */
    public static Intent getIntent(Context c, boolean showStep) {
        Intent intent = new Intent();
        intent.setClass(c, TestGuideActivity.class);
        intent.putExtra("showStep", showStep);
        return intent;
    }

    @Override
    public void onViewModelObserver() {
        // Each new value re-renders the screen; a null value reaches showContent, which ignores
        // it.
        getViewModel().guideLiveData.observe(this, new Observer<RiskQuestion>() {
            @Override
            public void onChanged(@Nullable RiskQuestion riskQuestion) {
                showContent(riskQuestion);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_guide;
    }

    @Override
    public void bindView(View root) {
        stepView = findViewById(R.id.sv_test_guide_step);
        titleView = findViewById(R.id.tv_test_guide_title);
        contentView = findViewById(R.id.tv_test_guide_content);
        optionsLayout = findViewById(R.id.linear_test_guide_options);
        startButton = findViewById(R.id.btn_test_guide_start);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        // createOptionView and checkBtnEnable both use this list, so it must exist before the
        // first question is shown.
        checkBoxes = new ArrayList<>();
        if (getViewModel().shouldShowStep()) {
            List<String> steps = new ArrayList<>();
            steps.add("实名认证");
            steps.add("刷脸验证");
            steps.add("风险测评");
            steps.add("合格投资者认证");
            // Four labels are passed together with the value 3.
            stepView.setSteps(steps, 3);
            stepView.setVisibility(View.VISIBLE);
        } else {
            stepView.setVisibility(View.GONE);
        }
        startButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterNavigator.startClassForResult(
                        TestGuideActivity.this.getActivity(),
                        RiskTestActivity.class,
                        new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                // Only a result whose data has testSucc set to true closes the
                                // guide, forwarding the result code and data unchanged. A
                                // cancelled test or missing data leaves the user on the guide.
                                if (data != null && data.getBooleanExtra("testSucc", false)) {
                                    TestGuideActivity.this.setResult(resultCode, data);
                                    TestGuideActivity.this.finish();
                                }
                            }
                        }
                );
            }
        });
    }
}
